/*
 * Transfer page settings, each a String exactly as sent. The ratios are percentages as text, so a
 * charge ratio of "5" would mean 5%, and any fee arithmetic must parse them first. Nothing here
 * computes with them.
 */
package com.telvoro.winery.http.model.redpacket;

/**
 * 红包结转页：规则、余额、手续费率与结转比例（%）、免费结转额度、兑换比例
 */
public final class TransferIndex {

    public String rule;
    public String balance;
    public String charge_ratio;
    public String transfer_ratio;
    public String free_transfer;
    public String exchange_ratio;

    public final String getRule() {
        return rule;
    }

    public final String getBalance() {
        return balance;
    }

    public final String getChargeRatio() {
        return charge_ratio;
    }

    public final String getTransferRatio() {
        return transfer_ratio;
    }

    public final String getFreeTransfer() {
        return free_transfer;
    }

    public final String getExchangeRatio() {
        return exchange_ratio;
    }
}
