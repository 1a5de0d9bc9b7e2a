/*
 * Sends two requests and hands each parsed result to whichever adapter the presenter was built
 * with. Each constructor stores one adapter and creates its own RxJavaDataImp, leaving the other
 * adapter fields null. Every request's observer registers its Disposable in a lazily created
 * CompositeDisposable, parses the body with Gson into a bean for the adapter's onScuess, and
 * forwards error messages to onFaile. stop() clears and drops that composite, so the next request
 * starts a new one.
 */
package io.dcloud.botong.presenter.live;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.botong.adapter.zxcourse.ZXLiveStreamAdapter;
import io.dcloud.botong.adapter.zxlive.ZXLiveOpenTwoAdapter;
import io.dcloud.botong.adapter.zxlive.ZXLiveTwoAdapter;
import io.dcloud.botong.base.BaseApp;
import io.dcloud.botong.bean.RegistBean;
import io.dcloud.botong.bean.zxcourse.ZXPersonalBean;
import io.dcloud.botong.model.RxJavaDataImp;
import io.dcloud.botong.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class LiveDirePresenter implements Contract.BasePresenter {
    /**
     * Each field has the same name as its type, and in a call such as ZXLiveTwoAdapter.onScuess
     * the variable wins over the type, so every such call is an instance call on the stored
     * adapter.
     */
    private ZXLiveStreamAdapter ZXLiveStreamAdapter;
    private ZXLiveTwoAdapter ZXLiveTwoAdapter;
    private ZXLiveOpenTwoAdapter ZXLiveOpenTwoAdapter;
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Null until the first onSubscribe, and null again after stop().
     */
    private CompositeDisposable mCompositeDisposable;

    public LiveDirePresenter(ZXLiveOpenTwoAdapter zxLiveOpenTwoAdapter) {
        this.ZXLiveOpenTwoAdapter=zxLiveOpenTwoAdapter;
        rxJavaDataImp=new RxJavaDataImp();
    }



    public LiveDirePresenter(ZXLiveStreamAdapter zxLiveStreamAdapter) {
        this.ZXLiveStreamAdapter=zxLiveStreamAdapter;
        rxJavaDataImp=new RxJavaDataImp();
    }

    @Override
    public void start() {

    }

    /**
     * Clearing disposes every subscription added so far, which cancels requests still in flight;
     * nulling the field lets a later onSubscribe build a fresh composite.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    public LiveDirePresenter(ZXLiveTwoAdapter zxLiveTwoAdapter) {
        this.ZXLiveTwoAdapter=zxLiveTwoAdapter;
        rxJavaDataImp=new RxJavaDataImp();
    }



    /**
     * Posts only the header map. The ZXPersonalBean goes to ZXLiveTwoAdapter first, otherwise to
     * ZXLiveOpenTwoAdapter; a presenter built with ZXLiveStreamAdapter receives nothing from this
     * request.
     */
    public void postCode(Map<String, Object> header) {
        rxJavaDataImp.postDatas("https://student.api.edu-platform.example/blem/u_list",header, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The composite is created on the first subscription of any request, so both
                // requests share it.
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // The body can be read only once, so the text is kept in a local before
                    // parsing.
                    String string = value.string();
                    ZXPersonalBean zxPersonalBean = new Gson().fromJson(string, ZXPersonalBean.class);

                    if (ZXLiveTwoAdapter!=null){
                        ZXLiveTwoAdapter.onScuess(zxPersonalBean);
                    }else if (ZXLiveOpenTwoAdapter!=null){
                        ZXLiveOpenTwoAdapter.onScuess(zxPersonalBean);
                    }


                } catch (Exception e) {
                    // A body that cannot be read or parsed, or an exception thrown from onScuess,
                    // is printed and shown as the network error.
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // getMessage may be null, in which case "null" is logged and passed to onFaile.
                Log.i("error", e.getMessage() + "blem/u_list==========");
                if (ZXLiveTwoAdapter!=null){
                    ZXLiveTwoAdapter.onFaile(e.getMessage());
                }else if (ZXLiveOpenTwoAdapter!=null) {
                    ZXLiveOpenTwoAdapter.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }



    /**
     * Sends header and data through getData and parses a RegistBean. Delivery order is
     * ZXLiveTwoAdapter, then ZXLiveStreamAdapter, then ZXLiveOpenTwoAdapter, and the first
     * non-null one wins.
     */
    public void to_Order(Map<String, Object> header,Map<String, Object> data) {
        rxJavaDataImp.getData("https://student.api.edu-platform.example/newclass/to_order",header,data, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String string = value.string();
                    RegistBean registBean = new Gson().fromJson(string, RegistBean.class);

                    if (ZXLiveTwoAdapter!=null){
                        ZXLiveTwoAdapter.onScuess(registBean);
                    }else if (ZXLiveStreamAdapter!=null){
                        ZXLiveStreamAdapter.onScuess(registBean);
                    }else if (ZXLiveOpenTwoAdapter!=null){
                        ZXLiveOpenTwoAdapter.onScuess(registBean);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            // Failures follow the same adapter order as successes, so the adapter that would get
            // the bean is the one told of the error.
            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (ZXLiveTwoAdapter!=null){
                    ZXLiveTwoAdapter.onFaile(e.getMessage());
                }else if (ZXLiveStreamAdapter!=null){
                    ZXLiveStreamAdapter.onFaile(e.getMessage());
                }else if (ZXLiveOpenTwoAdapter!=null) {
                    ZXLiveOpenTwoAdapter.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
