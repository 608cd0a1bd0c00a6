/*
 * Immutable holder for one goods detail response: the item itself plus address, comments, share
 * and store info.
 */
package com.telvoro.winery.http.model.shop;

import androidx.annotation.Nullable;

import com.telvoro.winery.http.model.address.AddressBean;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public final class GoodsDetailsBean {

    @Nullable
    public final AddressBean address_info;
    /**
     * Boxed Integer, so an absent count stays null instead of reading as zero.
     */
    @Nullable
    public final Integer comment_count;
    @Nullable
    public final List<Comment> comment_list;
    @Nullable
    public final GoodsBean details;
    @Nullable
    public final ShareInfo share_info;
    @Nullable
    public final StoreInfo store_info;
}
