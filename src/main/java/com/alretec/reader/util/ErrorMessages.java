package com.alretec.reader.util;

import java.util.HashMap;
import java.util.Map;

/** The texts shown for the app's own error codes (downloads, purchases, reading). */
public class ErrorMessages {

    public static final Map<Integer, String> messages = new HashMap<Integer, String>();

    static {
        messages.put(100000, "网络连接失败，请检查网络后重试");
        messages.put(100001, "服务器繁忙，请稍后再试");
        messages.put(100002, "数据解析失败");
        messages.put(100004, "内容获取失败");
        messages.put(100006, "内容数据异常");
        messages.put(100007, "请先登录");
    }
}
