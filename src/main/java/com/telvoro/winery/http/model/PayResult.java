/*
 * Wraps the key-value map returned after a payment call in three read-only strings: resultStatus,
 * result and memo. The getters return them unchanged, and getMessage returns memo.
 */
package com.telvoro.winery.http.model;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus "9000" 为成功，memo 为说明
 */
public final class PayResult {

    public final String resultStatus;
    public final String result;
    public final String memo;

    /**
     * A null map or a missing key leaves the matching field null. The locals are filled first so
     * that each final field is assigned exactly once, on either path.
     */
    public PayResult(Map<String, String> rawResult) {
        String status = null;
        String result = null;
        String memo = null;
        if (rawResult != null) {
            status = rawResult.get("resultStatus");
            result = rawResult.get("result");
            memo = rawResult.get("memo");
        }
        this.resultStatus = status;
        this.result = result;
        this.memo = memo;
    }

    public final String getResultStatus() {
        return resultStatus;
    }

    public final String getResult() {
        return result;
    }

    public final String getMessage() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
