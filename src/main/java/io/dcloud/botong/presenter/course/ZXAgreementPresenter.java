/*
 * Fetches the signature details of an agreement for AgreementActivity and hands the result back to
 * it. starts builds the endpoint URL and passes the body and query maps, with an Observer, to
 * RxJavaDataImp.getData. onNext reads the reply, checks that it parses as JSON, maps it with Gson
 * to ZXAgreementBean and calls onScuess. onError passes the throwable's message to onFaile. start
 * is empty, so starts is the call that sends the request.
 */
package io.dcloud.botong.presenter.course;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.botong.activity.AgreementActivity;
import io.dcloud.botong.base.BaseApp;
import io.dcloud.botong.bean.zxcourse.ZXAgreementBean;
import io.dcloud.botong.model.RxJavaDataImp;
import io.dcloud.botong.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Describe: 协议书
 */

public class ZXAgreementPresenter implements Contract.BasePresenter {


    /**
     * Set once by the constructor, and both callbacks check it for null before calling back.
     */
    private final AgreementActivity agreementActivity;
    private RxJavaDataImp rxJavaDataImp;

    public ZXAgreementPresenter(AgreementActivity agreementActivity) {
        this.agreementActivity = agreementActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {

    }

    //协议书签名详情
    public void starts(Map<String, Object> params, Map<String, Object> query) {
        String urlBasePath="https://student.api.edu-platform.example/";
        String path = "agreement/agree_sign_info";
        String urlPath = urlBasePath + path;
        rxJavaDataImp.getData(urlPath, params, query, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String string = responseBody.string();
                    Log.e("tag", "onNext: " + string);
                    // An empty body ends here with no callback at all: neither onScuess nor
                    // onFaile runs.
                    if (!TextUtils.isEmpty(string)) {
                        // A body that is not JSON throws here and lands in the catch, which
                        // shows the network error.
                        final JSONObject jsonObject = JSONObject.parseObject(string);
                        // No error_code is checked in this request, so an error reply is still
                        // mapped into a ZXAgreementBean and delivered through onScuess.
                        final ZXAgreementBean zxAgreementBean = new Gson().fromJson(string, ZXAgreementBean.class);
                        if (agreementActivity != null) {
                            agreementActivity.onScuess(zxAgreementBean);
                        }
                    }
                } catch (Exception e) {
                    // Failures in reading, parsing or the activity callback all end here, so the
                    // activity gets the app-wide network error and not onFaile.
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "nnn" + "==========");
                if (agreementActivity != null) {
                    agreementActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
