// Stand-in for EasyHttp's DeleteRequest (com.hjq.http, served only by JitPack): a DELETE request;
// its parameters go in the query string.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

public final class DeleteRequest extends HttpRequest<DeleteRequest> {

    public DeleteRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected String getRequestMethod() {
        return "DELETE";
    }

    @Override
    protected boolean hasBody() {
        return false;
    }
}
