// Stand-in for EasyHttp's GetRequest (com.hjq.http, served only by JitPack): a GET request;
// its parameters go in the query string.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

public final class GetRequest extends HttpRequest<GetRequest> {

    public GetRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected String getRequestMethod() {
        return "GET";
    }

    @Override
    protected boolean hasBody() {
        return false;
    }
}
