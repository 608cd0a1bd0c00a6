/*
 * The class nests itself. The page object carries num and list, and each list element is another
 * Integral whose title, amount and create_time are set while its own num and list stay null.
 */
package com.telvoro.winery.http.model.member;

import java.util.List;

/**
 * 酒证或奖励：一页的回复带合计 num 与明细 list，明细的每行也是本类
 */
public final class Integral {

    public String num;
    public List<Integral> list;

    /** 明细行 */
    public String title;
    /** 变动数量，如 "+10" */
    public String amount;
    /** 时间（秒） */
    public Long create_time;

    public final String getNum() {
        return num;
    }

    public final List<Integral> getList() {
        return list;
    }

    public final String getTitle() {
        return title;
    }

    public final String getAmount() {
        return amount;
    }

    public final Long getCreate_time() {
        return create_time;
    }
}
