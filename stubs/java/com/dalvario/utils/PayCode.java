// Stand-in for the payment SDK (Pay2345), which no registry serves: the texts of its result codes.
package com.dalvario.utils;

import java.util.HashMap;
import java.util.Map;

public class PayCode {

    public static final Map<Integer, String> ResultStatus = new HashMap<Integer, String>();

    static {
        ResultStatus.put(6001, "支付结果解析失败");
        ResultStatus.put(99999, "支付启动失败");
    }
}
