// Stand-in for the usercenter2345 account SDK, which no registry serves: one request that the
// SDK's client has prepared, holding its HTTP method, the account server's base address, the token
// set on the client and the caller's arguments in the order given.
package com.usercenter2345.library.params.request;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ApiRequest {
    private final String method;
    private final String baseUrl;
    private final String token;
    private final List<Object> args;

    public ApiRequest(String method, String baseUrl, String token, Object... args) {
        this.method = method;
        this.baseUrl = baseUrl;
        this.token = token;
        this.args = Collections.unmodifiableList(Arrays.asList(args));
    }
}
