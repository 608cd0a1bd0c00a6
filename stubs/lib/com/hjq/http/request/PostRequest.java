// Stand-in for EasyHttp's PostRequest (com.hjq.http, served only by JitPack): a POST request;
// its parameters go in the body.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

public final class PostRequest extends HttpRequest<PostRequest> {

    public PostRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }

    @Override
    protected boolean hasBody() {
        return true;
    }
}
