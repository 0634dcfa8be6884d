// Stand-in for the maker's HTTP library (EasyHttp), which no registry serves: the settings given to EasyHttp.init.
package com.km.easyhttp.config;

/**
 * Settings for {@link com.km.easyhttp.EasyHttp#init}. The user agent is sent with every request.
 * The cache directory is accepted but unused: this stand-in keeps no cache and answers every
 * request from the network.
 */
public class RequestConfig {

    private final String userAgent;

    private RequestConfig(RequestConfigBuilder builder) {
        this.userAgent = builder.userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public static class RequestConfigBuilder {
        private String userAgent;

        public RequestConfigBuilder setCacheDir(String cacheDir) {
            return this;
        }

        public RequestConfigBuilder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
