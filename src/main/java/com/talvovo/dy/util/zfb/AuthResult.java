/*
 * Reads resultStatus and result from an authorization result map and takes result_code out of the
 * &-separated result string. A null map or a missing result leaves the remaining fields null.
 */
package com.talvovo.dy.util.zfb;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus 为 "9000" 且 result 中 result_code 为 "200" 表示授权成功
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String resultCode;

    /**
     * @param removeBrackets 去掉 result 中取值两侧的引号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null)
            return;
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        if (result == null)
            return;
        // result 形如 success=true&result_code=200&auth_code=xxx
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = pair.substring("result_code=".length());
                // With removeBrackets, a value written as "200" in quotes becomes 200; a lone
                // quote character is kept because the length check fails.
                if (removeBrackets && resultCode.startsWith("\"") && resultCode.endsWith("\"") && resultCode.length() >= 2)
                    resultCode = resultCode.substring(1, resultCode.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
