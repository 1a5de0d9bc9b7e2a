/*
 * Fetches a list of past-exam topics for PreviousPastActivity and passes the parsed
 * PreviousPastBean back to it. getData sends the request through RxJavaDataImp with an anonymous
 * Observer. onSubscribe puts each subscription in one CompositeDisposable, which is created on
 * first use and shared by all calls. stop clears that container, which disposes the subscriptions
 * and ends their callbacks. In onNext the body is read once and checked for an error_code of -5,
 * which leads to login; any other reply is mapped with Gson.
 */
package io.dcloud.botong.presenter.question;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.botong.activity.zxdoexeces.PreviousPastActivity;
import io.dcloud.botong.base.BaseApp;
import io.dcloud.botong.bean.zxtopic.PreviousPastBean;
import io.dcloud.botong.model.RxJavaDataImp;
import io.dcloud.botong.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class ZXBankPreviousPastPresenter implements Contract.BasePresenter {
    private final PreviousPastActivity previousPastActivity;
    private RxJavaDataImp rxJavaDataImp;
    private CompositeDisposable mCompositeDisposable;

    /**
     * Call this when the view goes away. After it runs, the next getData call builds a new
     * container in onSubscribe.
     */
    public void stop() {
        //断开观察者和被观察者
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            // Setting the field to null makes onSubscribe create a new container, rather than
            // reuse the cleared one.
            mCompositeDisposable = null;
        }
    }

    public ZXBankPreviousPastPresenter(PreviousPastActivity previousPastActivity) {
        this.previousPastActivity = previousPastActivity;

        rxJavaDataImp = new RxJavaDataImp();


    }

    @Override
    public void start() {

    }

    public void getData(Map<String, Object> parmas, Map<String, Object> filter) {

        rxJavaDataImp.getData("https://student.api.edu-platform.example/newtopic/t_list", parmas, filter, new Observer<ResponseBody>() {

            public void onSubscribe(Disposable d) {
                // The container is created here and not in the constructor, so it is rebuilt after
                // stop has set it to null.
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            public void onNext(ResponseBody responseBody) {
                try {
                    // string() consumes the body, so the text is kept in resultbank. It is parsed
                    // twice: once with fastjson for the error check, then with Gson for the bean.
                    String resultbank = responseBody.string();

                    JSONObject jsonobject = JSONObject.parseObject(resultbank);
                    if(jsonobject.containsKey("error_code")){
                        int error_code = (int) jsonobject.get("error_code");
                        String msg = jsonobject.getString("msg");
                        // Only -5 stops here. Any other error_code, for example -1, falls through,
                        // is still parsed into PreviousPastBean and is reported through onScuess.
                        if(error_code == -5){
                            if(previousPastActivity!=null){
                                previousPastActivity.startLogin(BaseApp.activity,msg);
                            }
                            return;
                        }
                    }

                    PreviousPastBean previousPastBean = new Gson().fromJson(resultbank, PreviousPastBean.class);
                    if (previousPastActivity != null) {
                        previousPastActivity.onScuess(previousPastBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            // Only errors raised by the request stream reach onFaile. Throwable.getMessage may
            // return null, and that null is passed through as is.
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "====dfaz======");
                if (previousPastActivity != null) {
                    previousPastActivity.onFaile(e.getMessage());
                }

            }

            public void onComplete() {
            }
        });


    }
}
