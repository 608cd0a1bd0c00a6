// Stand-in for EasyHttp's HttpRequest (com.hjq.http, served only by JitPack): builds an OkHttp request
// from an API object (host + path, fields as parameters or headers), sends it on OkHttp's dispatcher
// and delivers the handler's result on the main thread, unless the lifecycle owner is destroyed.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpHeader;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.hjq.http.config.IRequestType;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.model.BodyType;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class HttpRequest<T extends HttpRequest<?>> {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.get("application/octet-stream");

    private final LifecycleOwner mLifecycleOwner;
    private IRequestApi mRequestApi;

    protected HttpRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    /** 请求方式 */
    protected abstract String getRequestMethod();

    /** 参数是否放在请求体中 */
    protected abstract boolean hasBody();

    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    /** 发起异步请求，结果回调在主线程 */
    public void request(OnHttpListener<?> listener) {
        if (!isLifecycleActive()) {
            return;
        }
        EasyConfig config = EasyConfig.getInstance();
        OnHttpListener callback = listener;
        Request request;
        try {
            request = createRequest(config, callback);
        } catch (Exception e) {
            runOnMain(() -> {
                if (callback != null) {
                    callback.onFail(config.getHandler().requestFail(this, e));
                }
            });
            return;
        }
        // Only interceptRequest is called in this stub. EasyHttp's interceptor can also edit the
        // parameters and headers before the request is built, and can see the response afterwards.
        if (config.getInterceptor() != null) {
            request = config.getInterceptor().interceptRequest(this, request);
        }
        Call call = config.getClient().newCall(request);
        Type type = getListenerType(listener);

        // 界面销毁时取消请求
        LifecycleEventObserver observer = new LifecycleEventObserver() {

            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    call.cancel();
                    source.getLifecycle().removeObserver(this);
                }
            }
        };
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().addObserver(observer);
        }

        runOnMain(() -> {
            if (callback != null && isLifecycleActive()) {
                callback.onStart(call);
            }
        });
        // A failed call is passed on at once in this stub. EasyHttp can first retry it, up to the
        // retry count set in its config.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Exception error = config.getHandler().requestFail(HttpRequest.this, e);
                deliver(call, callback, observer, null, error);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result = null;
                Exception error = null;
                try {
                    result = config.getHandler().requestSucceed(HttpRequest.this, response, type);
                } catch (Exception e) {
                    error = config.getHandler().requestFail(HttpRequest.this, e);
                } finally {
                    response.close();
                }
                deliver(call, callback, observer, result, error);
            }
        });
    }

    private void deliver(Call call, OnHttpListener callback, LifecycleEventObserver observer, Object result, Exception error) {
        MAIN_HANDLER.post(() -> {
            if (mLifecycleOwner != null) {
                mLifecycleOwner.getLifecycle().removeObserver(observer);
            }
            // 界面已销毁，结果不再回调
            if (callback == null || !isLifecycleActive()) {
                return;
            }
            if (error != null) {
                callback.onFail(error);
            } else {
                // The cache flag is always false in this stub, because results never come from a
                // cache. EasyHttp can hand over a cached result, with the flag set to true,
                // depending on the request's cache mode.
                callback.onSucceed(result, false);
            }
            callback.onEnd(call);
        });
    }

    private boolean isLifecycleActive() {
        return mLifecycleOwner == null
                || mLifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    private Request createRequest(EasyConfig config, OnHttpListener listener) throws IllegalAccessException {
        if (mRequestApi == null) {
            throw new IllegalArgumentException("The request api cannot be empty");
        }
        String host = mRequestApi instanceof IRequestHost
                ? ((IRequestHost) mRequestApi).getHost() : config.getServer().getHost();
        HttpUrl url = HttpUrl.get(host + mRequestApi.getApi());

        Map<String, Object> params = new LinkedHashMap<>();
        Request.Builder builder = new Request.Builder();
        boolean multipart = false;
        for (Class<?> clazz = mRequestApi.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // EasyHttp also skips fields marked with its @HttpIgnore annotation. This stub has
                // no such annotation, so every instance field that is not transient or synthetic
                // and holds a non-null value is sent, either as a parameter or as a header.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(mRequestApi);
                if (value == null) {
                    continue;
                }
                HttpRename rename = field.getAnnotation(HttpRename.class);
                String name = rename != null ? rename.value() : field.getName();
                if (field.isAnnotationPresent(HttpHeader.class)) {
                    builder.header(name, String.valueOf(value));
                    continue;
                }
                if (isFileValue(value)) {
                    multipart = true;
                }
                params.put(name, value);
            }
        }

        if (!hasBody()) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof List) {
                    for (Object item : (List<?>) entry.getValue()) {
                        urlBuilder.addQueryParameter(entry.getKey(), toText(item));
                    }
                } else {
                    urlBuilder.addQueryParameter(entry.getKey(), toText(entry.getValue()));
                }
            }
            return builder.url(urlBuilder.build()).method(getRequestMethod(), null).build();
        }

        RequestBody body;
        BodyType bodyType = mRequestApi instanceof IRequestType
                ? ((IRequestType) mRequestApi).getBodyType() : config.getServer().getBodyType();
        if (multipart) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof List) {
                    for (Object item : (List<?>) value) {
                        addPart(multipartBuilder, entry.getKey(), item);
                    }
                } else {
                    addPart(multipartBuilder, entry.getKey(), value);
                }
            }
            body = multipartBuilder.build();
            if (listener instanceof OnUpdateListener) {
                body = new ProgressBody(body, (OnUpdateListener<?>) listener);
            }
        } else if (bodyType == BodyType.JSON) {
            body = RequestBody.create(new Gson().toJson(params), JSON);
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof List) {
                    for (Object item : (List<?>) entry.getValue()) {
                        formBuilder.add(entry.getKey(), toText(item));
                    }
                } else {
                    formBuilder.add(entry.getKey(), toText(entry.getValue()));
                }
            }
            body = formBuilder.build();
        }
        return builder.url(url).method(getRequestMethod(), body).build();
    }

    private static boolean isFileValue(Object value) {
        if (value instanceof File) {
            return true;
        }
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (item instanceof File) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void addPart(MultipartBody.Builder builder, String name, Object value) {
        if (value instanceof File) {
            File file = (File) value;
            String mimeType = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = mimeType != null ? MediaType.parse(mimeType) : STREAM;
            builder.addFormDataPart(name, file.getName(), RequestBody.create(file, mediaType));
        } else if (value != null) {
            builder.addFormDataPart(name, toText(value));
        }
    }

    /** 文本参数：基本类型与字符串原样，其余对象转为 JSON */
    private static String toText(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            return String.valueOf(value);
        }
        return new Gson().toJson(value);
    }

    /** 监听器的泛型实参，即结果类型（取不到时为 Object） */
    private static Type getListenerType(Object listener) {
        if (listener == null) {
            return Object.class;
        }
        Type type = findListenerType(listener.getClass(), new HashMap<>());
        return type instanceof TypeVariable || type == null ? Object.class : type;
    }

    private static Type findListenerType(Type type, Map<TypeVariable<?>, Type> bindings) {
        Class<?> rawType;
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            rawType = (Class<?>) parameterizedType.getRawType();
            TypeVariable<?>[] variables = rawType.getTypeParameters();
            Type[] arguments = parameterizedType.getActualTypeArguments();
            for (int i = 0; i < variables.length; i++) {
                Type argument = arguments[i];
                bindings.put(variables[i], bindings.containsKey(argument) ? bindings.get(argument) : argument);
            }
        } else if (type instanceof Class) {
            rawType = (Class<?>) type;
        } else {
            return null;
        }
        if (rawType == OnHttpListener.class) {
            return bindings.get(OnHttpListener.class.getTypeParameters()[0]);
        }
        for (Type itf : rawType.getGenericInterfaces()) {
            Type result = findListenerType(itf, bindings);
            if (result != null) {
                return result;
            }
        }
        Type superType = rawType.getGenericSuperclass();
        return superType != null ? findListenerType(superType, bindings) : null;
    }

    /** 统计已写出的字节，在主线程回调上传进度 */
    private static final class ProgressBody extends RequestBody {

        private final RequestBody mBody;
        private final OnUpdateListener<?> mListener;

        ProgressBody(RequestBody body, OnUpdateListener<?> listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            ForwardingSink counting = new ForwardingSink(sink) {

                private long mWritten;
                private int mProgress = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    mWritten += byteCount;
                    long written = mWritten;
                    int progress = total > 0 ? (int) (written * 100 / total) : 0;
                    MAIN_HANDLER.post(() -> mListener.onByte(total, written));
                    if (progress != mProgress) {
                        mProgress = progress;
                        MAIN_HANDLER.post(() -> mListener.onProgress(progress));
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            mBody.writeTo(buffered);
            buffered.flush();
        }
    }
}
