/*
 * Immutable, serializable shop category payload: optional AdBean category tabs alongside an
 * optional goods list.
 */
package com.telvoro.winery.http.model.shop;

import androidx.annotation.Nullable;

import com.telvoro.winery.http.model.commom.AdBean;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public final class GoodsCate implements Serializable {

    @Nullable
    public final List<AdBean> cat_tab;
    /**
     * Either list may be null, so callers check before iterating.
     */
    @Nullable
    public final List<GoodsBean> list;
}
