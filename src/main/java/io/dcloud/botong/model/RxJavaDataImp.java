/*
 * The public methods only differ in where the caller's second map goes: the query string for
 * getData, a form body for postData, a JSON body for postDatanns, or a multipart form for
 * uploadFile. Each builds its request through request(), which rewrites the host and adds the
 * headers, and hands it to send(), which runs the blocking call inside an Observable. Every map
 * value goes out as String.valueOf, so a null value is sent as the text "null".
 */
package io.dcloud.botong.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import io.dcloud.botong.base.BaseApp;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Every request of the app: built with OkHttp, run on Schedulers.io(), answered on the main thread.
 * The first map of each call goes out as HTTP headers; an IO failure or a non-2xx answer goes to onError.
 */
public class RxJavaDataImp {
    /**
     * One static client is shared by every instance and every request.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Schedulers.from wraps Handler.post as an Executor, so observers run on the main looper.
     */
    private static final Scheduler mainThread = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    public void getData(String url, Observer<ResponseBody> observer) {
        // Sends with no headers and no query.
        getData(url, new HashMap<>(), new HashMap<>(), observer);
    }

    public void getData(String url, Map<String, Object> header, Map<String, Object> query, Observer<ResponseBody> observer) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, and that happens on the
        // caller's thread, before any Observable exists.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> entry : query.entrySet()) {
            // addQueryParameter encodes the values, and each one is appended to any query the URL
            // already has.
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        send(request(builder.build().toString(), header).build(), observer);
    }

    public void getDatas(String url, Map<String, Object> header, Observer<ResponseBody> observer) {
        // Sends the headers with an empty query.
        getData(url, header, new HashMap<>(), observer);
    }

    public void postData(String url, Map<String, Object> header, Map<String, Object> fields, Observer<ResponseBody> observer) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            // FormBody URL-encodes each field.
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        send(request(url, header).post(form.build()).build(), observer);
    }

    public void postDatas(String url, Map<String, Object> header, Observer<ResponseBody> observer) {
        // Still a POST, with an empty form body.
        postData(url, header, new HashMap<>(), observer);
    }

    public void postDatanns(String url, Map<String, Object> header, HashMap<String, Object> body, Observer<ResponseBody> observer) {
        // fastjson serialises the whole map as one JSON object.
        RequestBody json = RequestBody.create(MediaType.get("application/json; charset=utf-8"), JSON.toJSONString(body));
        send(request(url, header).post(json).build(), observer);
    }

    public void uploadFile(String type, MultipartBody.Part part, Observer<ResponseBody> observer) {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", type).addPart(part).build();
        // The upload URL is fixed, with no caller headers, but it still goes through request(), so
        // the api.base rewrite and the token apply to it.
        send(request("https://api.school.example/blem/upload", new HashMap<>()).post(body).build(), observer);
    }

    /** The headers, the saved login token, and the api.base setting that points every host elsewhere. */
    private Request.Builder request(String url, Map<String, Object> header) {
        HttpUrl httpUrl = HttpUrl.get(url);
        String base = System.getProperty("api.base");
        if (base != null && !base.isEmpty()) {
            HttpUrl to = HttpUrl.get(base);
            httpUrl = httpUrl.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        }
        Request.Builder builder = new Request.Builder().url(httpUrl);
        for (Map.Entry<String, Object> entry : header.entrySet()) {
            // header() replaces any earlier value with the same name.
            builder.header(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // The token is read from the "user" preferences on every request; since it is added after
        // the caller's headers, it replaces a caller's own "token" header.
        String token = BaseApp.instance.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", null);
        if (token != null && !token.isEmpty()) {
            builder.header("token", token);
        }
        return builder;
    }

    private void send(Request request, Observer<ResponseBody> observer) {
        Observable.<ResponseBody>create(emitter -> {
            // The call is created on each subscription, so subscribing twice would send the
            // request twice.
            Call call = client.newCall(request);
            // Disposing the subscription cancels the HTTP call in flight.
            emitter.setCancellable(call::cancel);
            // try-with-resources closes the response on every path, including the error path.
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    // A non-2xx status is turned into an IOException so that it reaches the same
                    // catch as network failures.
                    throw new IOException("HTTP " + response.code());
                }
                // the body is read here, off the main thread; the presenters get it whole
                ResponseBody body = response.body();
                // A new ResponseBody built from the bytes stays readable after the response above
                // is closed.
                emitter.onNext(ResponseBody.create(body.contentType(), body.bytes()));
                emitter.onComplete();
            } catch (IOException e) {
                // tryOnError drops the error if the observer has already disposed.
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(mainThread).subscribe(observer);
    }
}
