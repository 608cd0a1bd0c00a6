// Stand-in for EasyHttp's PutRequest (com.hjq.http, served only by JitPack): a PUT request;
// its parameters go in the body.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

public final class PutRequest extends HttpRequest<PutRequest> {

    public PutRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected String getRequestMethod() {
        return "PUT";
    }

    @Override
    protected boolean hasBody() {
        return true;
    }
}
