// Stand-in for the Xiaomi push SDK, which no registry serves: the logger that the app hands to
// the push SDK.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
