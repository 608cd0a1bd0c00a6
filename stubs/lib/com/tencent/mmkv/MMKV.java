// Stand-in for MMKV (com.tencent.mmkv: served, but its native library does not load here): a
// key-value store per id over SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public final class MMKV {

    private static Context sContext;

    /** 初始化，返回存储目录 */
    public static String initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return sContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV mmkvWithID(String mmapID) {
        if (sContext == null) {
            throw new IllegalStateException("You should call MMKV.initialize() first.");
        }
        return new MMKV(sContext.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    private final SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    private MMKV(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    /** 写入后需 commit() 才保存 */
    public MMKV putString(String key, String value) {
        // In this stub the value waits in a SharedPreferences editor and is lost unless commit()
        // is called, whereas real MMKV writes each put at once.
        if (mEditor == null) {
            mEditor = mPreferences.edit();
        }
        mEditor.putString(key, value);
        return this;
    }

    public boolean commit() {
        if (mEditor == null) {
            return true;
        }
        boolean saved = mEditor.commit();
        mEditor = null;
        return saved;
    }
}
