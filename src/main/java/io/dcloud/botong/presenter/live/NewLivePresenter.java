/*
 * Presenter for live, open-class and playback screens. Five constructors each store one fragment,
 * leave the other fragment fields null, and create their own RxJavaDataImp. Each request method
 * sends its maps, parses the body into a bean for the first non-null fragment in its own chain via
 * onScuess, and sends error messages to onFaile. Three playback requests first read the raw JSON
 * with fastjson and, on error_code -5, send the fragment to login instead of parsing.
 * Subscriptions collect in a lazily created CompositeDisposable that stop() clears.
 */
package io.dcloud.botong.presenter.live;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.botong.base.BaseApp;
import io.dcloud.botong.bean.RegistBean;
import io.dcloud.botong.bean.zxcourse.ZXCourseProlistBean;
import io.dcloud.botong.bean.zxlive.ZXLiveStreamBean;
import io.dcloud.botong.bean.zxlive.ZXPlaybackCourseBean;
import io.dcloud.botong.fragment.zxliveopen.ZXLookBackFragment;
import io.dcloud.botong.fragment.zxliveopen.ZXOpenClassFragment;
import io.dcloud.botong.fragment.zxlivestreaming.ZXLiveFragment;
import io.dcloud.botong.fragment.zxlivestreaming.ZXPlaybackCourseFragment;
import io.dcloud.botong.fragment.zxlivestreaming.ZXPlaybackTimeFragment;
import io.dcloud.botong.model.RxJavaDataImp;
import io.dcloud.botong.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class NewLivePresenter implements Contract.BasePresenter {
/**
 * Fields share their type names; a call like ZXLiveFragment.onScuess resolves to the field, not to
 * a static method, because a variable takes precedence over a type of the same name.
 */
private ZXLiveFragment ZXLiveFragment;
private ZXOpenClassFragment ZXOpenClassFragment;
private ZXPlaybackTimeFragment ZXPlaybackTimeFragment;
private ZXPlaybackCourseFragment ZXPlaybackCourseFragment;
private ZXLookBackFragment ZXLookBackFragment;

    private RxJavaDataImp rxJavaDataImp;
    /**
     * Shared by all requests: null until the first onSubscribe and reset to null by stop().
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Which fragment hears from a request depends on the constructor used: a fragment left out of
     * a method's null-check chain gets no callback, e.g. a presenter built with
     * ZXPlaybackCourseFragment is served only by livePlayBackCourse.
     */
    public NewLivePresenter(ZXLookBackFragment zxLookBackFragment) {
        this.ZXLookBackFragment=zxLookBackFragment;
        rxJavaDataImp=new RxJavaDataImp();
    }


    public NewLivePresenter(ZXLiveFragment zxLiveFragment) {
        this.ZXLiveFragment=zxLiveFragment;
        rxJavaDataImp=new RxJavaDataImp();
    }


    public NewLivePresenter(ZXOpenClassFragment openClassFragment) {
        this.ZXOpenClassFragment=openClassFragment;
        rxJavaDataImp=new RxJavaDataImp();
    }


    public NewLivePresenter(ZXPlaybackTimeFragment zxPlaybackTimeFragment) {
        this.ZXPlaybackTimeFragment=zxPlaybackTimeFragment;
        rxJavaDataImp=new RxJavaDataImp();
    }

    public NewLivePresenter(ZXPlaybackCourseFragment zxPlaybackCourseFragment) {
        this.ZXPlaybackCourseFragment=zxPlaybackCourseFragment;
        rxJavaDataImp=new RxJavaDataImp();
    }

    @Override
    public void start() {

    }

    /**
     * clear() disposes every subscription added so far, cancelling pending requests; a later
     * onSubscribe then creates a new composite.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    public void checkCard(Map<String, Object> header,Map<String, Object> data) {
        // Only ZXLiveFragment receives the parsed RegistBean or the failure.
        rxJavaDataImp.getData("https://student.api.edu-platform.example/agreement/check_card",header,data, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The first subscription of any request creates the composite, so all later
                // requests are added to the same one.
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {

                    // The body is consumed by this call, so the string is the only copy of the
                    // response.
                    String string = value.string();
                    RegistBean registBean = new Gson().fromJson(string, RegistBean.class);

                      if (ZXLiveFragment!=null){
                          ZXLiveFragment.onScuess(registBean);
                      }

                } catch (Exception e) {
                    // Read or parse errors, and exceptions thrown by the fragment callback, are
                    // printed and shown as the network error.
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "6322==========");
                if (ZXLiveFragment!=null){
                    ZXLiveFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Posts header and data, parses a ZXLiveStreamBean and hands it only to ZXLiveFragment.
     */
    public void update(Map<String, Object> header,Map<String, Object> data) {
        rxJavaDataImp.postData("https://student.api.edu-platform.example/newclass/live_not",header, data,new Observer<ResponseBody>() {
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
                    // The raw body is logged before parsing, so even a body that Gson rejects
                    // appears in the log.
                    Log.e("tag", "onNext: 直播预告"+string);
                    ZXLiveStreamBean zxLiveStreamBean = new Gson().fromJson(string, ZXLiveStreamBean.class);

                    if (ZXLiveFragment!=null){
                        ZXLiveFragment.onScuess(zxLiveStreamBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "7654==========");
                if (ZXLiveFragment!=null){
                    ZXLiveFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }
    /**
     * Posts header and data and parses a ZXLiveStreamBean. ZXLiveFragment is checked before
     * ZXOpenClassFragment; since constructors set one field, the one that was set receives it.
     */
    public void openclass(Map<String, Object> header,Map<String, Object> data) {
        rxJavaDataImp.postData("https://student.api.edu-platform.example/newclass/open_class",header, data,new Observer<ResponseBody>() {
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
                    ZXLiveStreamBean zxLiveStreamBean = new Gson().fromJson(string, ZXLiveStreamBean.class);

                    if (ZXLiveFragment!=null){
                        ZXLiveFragment.onScuess(zxLiveStreamBean);
                    }else if (ZXOpenClassFragment!=null){
                        ZXOpenClassFragment.onScuess(zxLiveStreamBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "6433==========");
                if (ZXLiveFragment!=null){
                    ZXLiveFragment.onFaile(e.getMessage());
                }else if (ZXOpenClassFragment!=null){
                    ZXOpenClassFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });


    }
    /**
     * Sends only the header via getDatas and parses a ZXCourseProlistBean for the live, open-class
     * or look-back fragment, in that order.
     */
    public void openproject(Map<String, Object> header) {
        rxJavaDataImp.getDatas("https://student.api.edu-platform.example/person/c_list",header,new Observer<ResponseBody>() {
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
                    ZXCourseProlistBean zxCourseProlistBean = new Gson().fromJson(string, ZXCourseProlistBean.class);

                      if (ZXLiveFragment!=null){
                          ZXLiveFragment.onScuess(zxCourseProlistBean);
                     }else if (ZXOpenClassFragment!=null){
                          ZXOpenClassFragment.onScuess(zxCourseProlistBean);
                     }else if (ZXLookBackFragment!=null){
                          ZXLookBackFragment.onScuess(zxCourseProlistBean);
                     }

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "56666==========");
                if (ZXLiveFragment!=null){
                    ZXLiveFragment.onFaile(e.getMessage());
                }else if (ZXOpenClassFragment!=null){
                    ZXOpenClassFragment.onFaile(e.getMessage());
                }else if (ZXLookBackFragment!=null){
                    ZXLookBackFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 回看课程
     */
    public void LivePlayBackTime(Map<String, Object> header,Map<String, Object> data) {
        // Posts header and data. The body is checked first as fastjson for a login redirect, then
        // parsed again with Gson into a ZXLiveStreamBean.
        rxJavaDataImp.postData("https://student.api.edu-platform.example/newclass/playback",header, data,new Observer<ResponseBody>() {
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
                  Log.e("tag", "onNext: 按时间"+string);


                    // A body that is not a JSON object makes parseObject throw, which ends in the
                    // catch and the network error.
                    JSONObject jsonObject = JSONObject.parseObject(string);
                    // Only -5 changes the flow: any other error_code, such as 0, falls through to
                    // the Gson parse and onScuess.
                    if (jsonObject.containsKey("error_code")) {
                        // get returns a boxed value, and the int cast works only when fastjson
                        // produced an Integer. A code sent as a JSON string, e.g. "-5", or one
                        // beyond int range that fastjson reads as Long, throws ClassCastException.
                        // That ends in the catch, which shows the network error.
                        int errorCode = (int) jsonObject.get("error_code");
                        String msg = jsonObject.getString("msg");
                        if (-5 == errorCode){//-5: 跳转登录
                            if (ZXLiveFragment!=null){
                                // The app-wide activity held by BaseApp is passed as the context
                                // for the login screen.
                                ZXLiveFragment.startLogin(BaseApp.activity,msg);
                            }else   if (ZXPlaybackTimeFragment!=null){
                                ZXPlaybackTimeFragment.startLogin(BaseApp.activity,msg);
                            }
                              // Returning here skips the Gson parse and onScuess, even when
                              // neither fragment is set and no callback ran.
                              return;
                        }
                    }
                    ZXLiveStreamBean zxLiveStreamBean = new Gson().fromJson(string, ZXLiveStreamBean.class);
                     if (ZXLiveFragment!=null){
                          ZXLiveFragment.onScuess(zxLiveStreamBean);
                     }else if (ZXPlaybackTimeFragment!=null){
                          ZXPlaybackTimeFragment.onScuess(zxLiveStreamBean);
                     }

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "=454=========");
                if (ZXLiveFragment!=null){
                    ZXLiveFragment.onFaile(e.getMessage());
                }else if (ZXPlaybackTimeFragment!=null){
                    ZXPlaybackTimeFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 按课程查询接口
     */
    public void livePlayBackCourse(Map<String, Object> header) {
        // Posts only the header and serves only ZXPlaybackCourseFragment. The body goes through
        // two checks, a login redirect on error_code -5 and then the err flag, before any Gson
        // parse.
        rxJavaDataImp.postDatas("https://student.api.edu-platform.example/newclass/curr_back",header,new Observer<ResponseBody>() {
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
                    // The trimmed text is used only for the fastjson checks; Gson below parses the
                    // untrimmed string.
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int errorCode = (int) jsonObject.get("error_code");
                        String msg = jsonObject.getString("msg");
                        if (-5 == errorCode){//-5: 跳转登录
                            if (ZXPlaybackCourseFragment!=null){
                                ZXPlaybackCourseFragment.startLogin(BaseApp.activity,msg);
                            }
                            // On -5 neither the err check nor the Gson parse runs.
                            return;
                        }
                    }

                    // The body must carry an "err" key. When it is absent, get returns null and
                    // unboxing throws NullPointerException, which the catch shows as the
                    // network error. Any err other than 1, such as 0, takes the
                    // success branch.
                    if (1==(int) jsonObject.get("err")){
                        if (ZXPlaybackCourseFragment!=null){
                            // With err 1 the body is not parsed; the fragment gets a fixed message
                            // instead of the server's text.
                            ZXPlaybackCourseFragment.onFaile("加载失败");
                        }
                    }else {
                        Log.e("tag", "onNext:ssssssssss bbbbb按课程"+string);
                        // Reached for any err except 1; the whole body, including err and any
                        // error_code, is parsed into ZXPlaybackCourseBean.
                        ZXPlaybackCourseBean zxPlaybackCourseBean = new Gson().fromJson(string, ZXPlaybackCourseBean.class);
                        if (ZXPlaybackCourseFragment!=null){
                            ZXPlaybackCourseFragment.onScuess(zxPlaybackCourseBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "=====5452=====");
                if (ZXPlaybackCourseFragment!=null){
                    ZXPlaybackCourseFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 回看数据桥
     */
    public void LiveLookBack(Map<String, Object> header,Map<String, Object> data) {
        // Posts header and data. Follows the same steps as LivePlayBackTime, but trims the body
        // for the fastjson check and adds ZXLookBackFragment at the end of each chain.
        rxJavaDataImp.postData("https://student.api.edu-platform.example/newclass/review",header, data,new Observer<ResponseBody>() {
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
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());

                    if (jsonObject.containsKey("error_code")) {
                        int errorCode = (int) jsonObject.get("error_code");
                        String msg = jsonObject.getString("msg");
                        if (-5 == errorCode){//-5: 跳转登录
                            if (ZXLiveFragment!=null){
                                ZXLiveFragment.startLogin(BaseApp.activity,msg);
                            }else   if (ZXPlaybackTimeFragment!=null){
                                ZXPlaybackTimeFragment.startLogin(BaseApp.activity,msg);
                            }else if (ZXLookBackFragment!=null){
                                ZXLookBackFragment.startLogin(BaseApp.activity,msg);
                            }
                            // Ends handling after the login redirect, so none of the fragments
                            // receives onScuess for this response.
                            return;
                        }
                    }


                    // Parsed from the untrimmed string; error_code values other than -5 reach this
                    // point unchanged.
                    ZXLiveStreamBean zxLiveStreamBean = new Gson().fromJson(string, ZXLiveStreamBean.class);
                     if (ZXLiveFragment!=null){
                        ZXLiveFragment.onScuess(zxLiveStreamBean);
                    }else if (ZXPlaybackTimeFragment!=null){
                         ZXPlaybackTimeFragment.onScuess(zxLiveStreamBean);
                     }else if (ZXLookBackFragment!=null){
                         ZXLookBackFragment.onScuess(zxLiveStreamBean);
                     }


                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failure uses the same live, time-playback, look-back order as success.
                Log.i("errors", e.getMessage() + "===54245=======");
                if (ZXLiveFragment!=null){
                    ZXLiveFragment.onFaile(e.getMessage());
                }else if (ZXPlaybackTimeFragment!=null){
                    ZXPlaybackTimeFragment.onFaile(e.getMessage());
                }else if (ZXLookBackFragment!=null){
                    ZXLookBackFragment.onFaile(e.getMessage());
                }
            }

            // Completion does nothing; the finished Disposable stays in the composite until stop()
            // clears it.
            @Override
            public void onComplete() {

            }
        });
    }
}
