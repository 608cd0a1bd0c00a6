/*
 * Ranks FansBean records so that the strongest fans come first. Each key is read as a boxed
 * number, with null counted as zero. The comparison returns at the first key where the two fans
 * differ, so later keys only break ties. The second argument's value comes first in each
 * subtraction, so higher values sort earlier.
 */
package com.telvoro.winery.ui.fragment;

import com.telvoro.winery.http.model.member.FansBean;

import org.jetbrains.annotations.NotNull;

import java.util.Comparator;

/**
 * Orders fans descending by sign count, then VIP flag, active flag, ordered flag and finally creation time.
 */
public final class FansSortComparator implements java.util.Comparator<com.telvoro.winery.http.model.member.FansBean> {
    
    public FansSortComparator() {
        super();
    }
    
    @java.lang.Override()
    public int compare(@org.jetbrains.annotations.NotNull()
    com.telvoro.winery.http.model.member.FansBean first, @org.jetbrains.annotations.NotNull()
    com.telvoro.winery.http.model.member.FansBean second) {
        Integer secondSign = second.getSignNum();
        Integer firstSign = first.getSignNum();
        // Second minus first is negative when the first fan has more signs; for example, first 5
        // and second 2 gives -3, so the first fan sorts ahead.
        int signDiff = (secondSign == null ? 0 : secondSign.intValue()) - (firstSign == null ? 0 : firstSign.intValue());
        if (signDiff != 0) {
            return signDiff;
        }
        Integer secondVip = second.getIsVip();
        Integer firstVip = first.getIsVip();
        int vipDiff = (secondVip == null ? 0 : secondVip.intValue()) - (firstVip == null ? 0 : firstVip.intValue());
        if (vipDiff != 0) {
            return vipDiff;
        }
        Integer secondActive = second.getIsActive();
        Integer firstActive = first.getIsActive();
        int activeDiff = (secondActive == null ? 0 : secondActive.intValue()) - (firstActive == null ? 0 : firstActive.intValue());
        if (activeDiff != 0) {
            return activeDiff;
        }
        Integer secondOrdered = second.getIsOrdered();
        Integer firstOrdered = first.getIsOrdered();
        int orderedDiff = (secondOrdered == null ? 0 : secondOrdered.intValue()) - (firstOrdered == null ? 0 : firstOrdered.intValue());
        if (orderedDiff != 0) {
            return orderedDiff;
        }
        Long secondTime = second.getCreateTime();
        Long firstTime = first.getCreateTime();
        // As the last tie-breaker, the later creation time sorts first, and a missing time counts
        // as 0.
        return Long.compare(secondTime == null ? 0L : secondTime.longValue(), firstTime != null ? firstTime.longValue() : 0L);
    }
}
