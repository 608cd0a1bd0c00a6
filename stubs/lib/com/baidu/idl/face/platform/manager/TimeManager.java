// Stand-in for the Baidu face SDK (face-platform, a local AAR from the vendor): the capture's clock
// values (length of the running tip animation, time stamps for file names).
package com.baidu.idl.face.platform.manager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeManager {

    private static final TimeManager INSTANCE = new TimeManager();

    private volatile int activeAnimTime;

    public static TimeManager getInstance() {
        return INSTANCE;
    }

    /** Length in ms of the tip animation now playing; 0 when none plays. */
    public void setActiveAnimTime(int time) {
        activeAnimTime = time;
    }

    public int getActiveAnimTime() {
        return activeAnimTime;
    }

    /** Now, to the millisecond, e.g. 20240131174502123: used to name saved frames. */
    public static String getDateDetail() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }
}
