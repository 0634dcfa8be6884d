// Stand-in for the New Relic Android agent, which no registry serves: its Apache HttpClient
// wrappers, which hand each call to the client itself.
package com.newrelic.agent.android.instrumentation;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;

public class HttpInstrumentation {
    public static HttpResponse execute(HttpClient client, HttpUriRequest request)
            throws IOException, ClientProtocolException {
        return client.execute(request);
    }

    public static <T> T execute(HttpClient client, HttpUriRequest request,
                                ResponseHandler<? extends T> responseHandler)
            throws IOException, ClientProtocolException {
        return client.execute(request, responseHandler);
    }
}
