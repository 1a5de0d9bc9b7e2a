/*
 * Issues the question screens' requests (a startup list, a status flag, two list queries, a
 * question submit, a file upload and a re-ask) and passes each parsed reply to one of four views.
 * Each constructor stores a single view plus a new RxJavaDataImp. Every callback picks its target
 * by null checks, so a request reports only to the views it names and ends silently for the
 * others. Every subscription is collected in a CompositeDisposable that is created on demand, and
 * stop() clears it to cancel all requests still in flight. Most handlers check for error_code -5
 * and redirect to login, then map the text with Gson, and reading or parsing errors end in
 * BaseApp.netErrors().
 */
package io.dcloud.botong.presenter.my;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.botong.base.BaseApp;
import io.dcloud.botong.bean.QuestListBean;
import io.dcloud.botong.bean.RedStatusBean;
import io.dcloud.botong.bean.RegistBean;
import io.dcloud.botong.bean.UploadFileBean;
import io.dcloud.botong.bean.zxcourse.ZXPersonalBean;
import io.dcloud.botong.bean.zxmy.ProjectBean;
import io.dcloud.botong.fragment.question.ZXAskQuesFragment;
import io.dcloud.botong.fragment.question.ZXQuesListFragment;
import io.dcloud.botong.fragment.zxmy.ZXMineFragment;
import io.dcloud.botong.model.RxJavaDataImp;
import io.dcloud.botong.presenter.Contract;
import io.dcloud.botong.view.FloorView;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class ZXAskQuestionPresenter implements Contract.BasePresenter {
    private RxJavaDataImp rxJavaDataImp;
    private ZXAskQuesFragment ZXAskQuesFragment;
    /**
     * Holds every active subscription so stop() can cancel them together; it is null until the
     * first request subscribes and again after stop().
     */
    private CompositeDisposable mCompositeDisposable;
    private int count = 15;
    private ZXQuesListFragment ZXQuesListFragment;
    private ZXMineFragment ZXMineFragment;
    private FloorView floorView;
    private HashMap<String, Object> blist;

    /**
     * Only ZXAskQuesFragment is set; start, getRed, submitquesList and UploadFile report to it.
     */
    public ZXAskQuestionPresenter(ZXAskQuesFragment ZXAskQuesFragment) {
        this.ZXAskQuesFragment = ZXAskQuesFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Only ZXQuesListFragment is set; postCode and getquesList report to it.
     */
    public ZXAskQuestionPresenter(ZXQuesListFragment ZXQuesListFragment) {
        this.ZXQuesListFragment = ZXQuesListFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Only ZXMineFragment is set; getRed and postCode report to it.
     */
    public ZXAskQuestionPresenter(ZXMineFragment ZXMineFragment) {
        this.ZXMineFragment = ZXMineFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Only floorView is set, and quest_again is the one request that reports to it.
     */
    public ZXAskQuestionPresenter(FloorView floorView) {
        this.floorView = floorView;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Sends no parameters and delivers a ProjectBean only to ZXAskQuesFragment; there is no
     * error_code check, so any parsable reply, -5 included, is delivered as a success.
     */
    @Override
    public void start() {
        rxJavaDataImp.getData("https://api.school.example/login/p_list", new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Because the container is created here on demand, calling stop() before any
                // request has subscribed does nothing.
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                // Adding to a disposed container would dispose d at once; stop() nulls the
                // container instead of disposing it, so the next request gets a fresh, open one.
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    ProjectBean zxProject = new Gson().fromJson(string, ProjectBean.class);
                    if (ZXAskQuesFragment != null) {
                        ZXAskQuesFragment.onScuess(zxProject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // getMessage() may be null; it is passed to onFaile unchanged.
                Log.i("error", e.getMessage() + "ffff==========");
                if (ZXAskQuesFragment != null) {
                    ZXAskQuesFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * clear() disposes every collected subscription, so no later onNext or onError reaches a view.
     * Nulling the field lets the next request build a new container.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    /**
     * Passes params to getDatas; the reply goes to ZXAskQuesFragment if it is set, otherwise to
     * ZXMineFragment.
     */
    public void getRed(Map<String, Object> params) {
        rxJavaDataImp.getDatas("https://api.school.example/blem/qstatus", params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.e("tag", "onNext:red " + string);
                    // An empty body ends the request with no callback to either fragment.
                    if (!(TextUtils.isEmpty(string))) {
                        JSONObject obj = JSONObject.parseObject(string.trim());
                        if (obj.containsKey("error_code")) {
                            int errorcode = (int) obj.get("error_code");
                            String msg = obj.getString("msg");
                            if (errorcode == -5) {
                                // else-if gives ZXAskQuesFragment priority; since each constructor
                                // sets one view, only one of these branches can apply.
                                if (ZXAskQuesFragment != null) {
                                    ZXAskQuesFragment.startLogin(BaseApp.activity, msg);
                                } else if (ZXMineFragment != null) {
                                    ZXMineFragment.startLogin(BaseApp.activity, msg);
                                }
                                return;  //防止继续执行
                            }
                        }
                        // This rule applies only to this request. A reply whose data key is
                        // missing or null, such as {"error_code":0,"data":null}, is dropped with
                        // no callback, so the fragment never receives a bean without data.
                        if (null == obj.get("data")){
                            return;
                        }
                        RedStatusBean redStatusBean = new Gson().fromJson(string, RedStatusBean.class);
                        if (ZXAskQuesFragment != null) {
                            ZXAskQuesFragment.onScuess(redStatusBean);
                        } else if (ZXMineFragment != null) {
                            ZXMineFragment.onScuess(redStatusBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "ggg==========");
                if (ZXAskQuesFragment != null) {
                    ZXAskQuesFragment.onFaile(e.getMessage());
                } else if (ZXMineFragment != null) {
                    ZXMineFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends params through postDatas. There is no empty-body check, so an empty or unparsable
     * reply fails inside the parsing step and ends in BaseApp.netErrors().
     */
    public void postCode(Map<String, Object> params) {
        rxJavaDataImp.postDatas("https://api.school.example/blem/u_list", params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    JSONObject obj = JSONObject.parseObject(string.trim());
                    if (obj.containsKey("error_code")) {
                        int errorcode = (int) obj.get("error_code");
                        String msg = obj.getString("msg");
                        // Example: {"error_code":-5,"msg":"m"} sends "m" to whichever of the two
                        // fragments is set and skips the mapping below.
                        if (errorcode == -5) {
                            if (ZXQuesListFragment != null) {
                                ZXQuesListFragment.startLogin(BaseApp.activity, msg);
                            } else if (ZXMineFragment != null) {
                                ZXMineFragment.startLogin(BaseApp.activity, msg);
                            }
                            return;  //防止继续执行
                        }
                    }
                    ZXPersonalBean zxPersonalBean = new Gson().fromJson(string, ZXPersonalBean.class);
                    // These are two independent ifs, unlike getRed's else-if; both fragments would
                    // be told if both were set, but each constructor sets only one.
                    if (ZXQuesListFragment != null) {
                        ZXQuesListFragment.onScuess(zxPersonalBean);
                    }
                    if (ZXMineFragment != null) {
                        ZXMineFragment.onScuess(zxPersonalBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are likewise sent to both fragments, each guarded by its own null
                // check.
                Log.i("error", e.getMessage() + "hhh==========");
                if (ZXQuesListFragment != null) {
                    ZXQuesListFragment.onFaile(e.getMessage());
                }
                if (ZXMineFragment != null) {
                    ZXMineFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Passes params and fields to getData and delivers a QuestListBean only to ZXQuesListFragment.
     * A -5 reply on a presenter built for another view ends with no redirect and no callback.
     */
    public void getquesList(Map<String, Object> params, Map<String, Object> fields) {
        rxJavaDataImp.getData("https://api.school.example/blem/qlist", params, fields, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    JSONObject obj = JSONObject.parseObject(string.trim());
                    if (obj.containsKey("error_code")) {
                        int errorcode = (int) obj.get("error_code");
                        String msg = obj.getString("msg");
                        if (errorcode == -5) {
                            if (ZXQuesListFragment != null) {
                                ZXQuesListFragment.startLogin(BaseApp.activity, msg);
                            }
                            return;  //防止继续执行
                        }
                    }
                    // Any error_code other than -5 still reaches onScuess, so the list fragment
                    // must read the bean to detect a failed query.
                    QuestListBean questListBean = new Gson().fromJson(string, QuestListBean.class);
                    if (ZXQuesListFragment != null) {
                        ZXQuesListFragment.onScuess(questListBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "jjj==========");
                if (ZXQuesListFragment != null) {
                    ZXQuesListFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts params and fields through postDatanns and reports a RegistBean, a login redirect or a
     * failure only to ZXAskQuesFragment.
     */
    public void submitquesList(Map<String, Object> params, HashMap<String, Object> fields) {
        rxJavaDataImp.postDatanns("https://api.school.example/blem/qsubmit", params, fields, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    JSONObject obj = JSONObject.parseObject(string.trim());
                    if (obj.containsKey("error_code")) {
                        int errorcode = (int) obj.get("error_code");
                        String msg = obj.getString("msg");
                        if (errorcode == -5) {
                            if (ZXAskQuesFragment != null) {
                                ZXAskQuesFragment.startLogin(BaseApp.activity, msg);
                            }
                            return;  //防止继续执行
                        }
                    }
                    RegistBean registBean = new Gson().fromJson(string, RegistBean.class);
                    if (ZXAskQuesFragment != null) {
                        ZXAskQuesFragment.onScuess(registBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "kkkk==========");
                if (ZXAskQuesFragment != null) {
                    ZXAskQuesFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Hands the single multipart part to uploadFile with "1" as its first argument and reports the
     * UploadFileBean to ZXAskQuesFragment.
     */
    public void UploadFile(MultipartBody.Part part) {
        rxJavaDataImp.uploadFile("1", part, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    JSONObject obj = JSONObject.parseObject(string.trim());
                    if (obj.containsKey("error_code")) {
                        int errorcode = (int) obj.get("error_code");
                        String msg = obj.getString("msg");
                        if (errorcode == -5) {
                            if (ZXAskQuesFragment != null) {
                                ZXAskQuesFragment.startLogin(BaseApp.activity, msg);
                            }
                            return;  //防止继续执行
                        }
                    }
                    // Logging happens only after the -5 check, so a reply that triggers the login
                    // redirect is not logged here.
                    Log.e("tag", "onNext: "+string );
                    UploadFileBean uploadFileBean = new Gson().fromJson(string, UploadFileBean.class);
                    if (ZXAskQuesFragment != null) {
                        ZXAskQuesFragment.onScuess(uploadFileBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "lll==========");
                if (ZXAskQuesFragment != null) {
                    ZXAskQuesFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uses the same postDatanns call as submitquesList, but its reply goes only to floorView.
     */
    public void quest_again(Map<String, Object> params, HashMap<String, Object> fields) {
        rxJavaDataImp.postDatanns("https://api.school.example/blem/qagain", params, fields, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    // No error_code check is made here: every parsable reply, -5 included, becomes
                    // a RegistBean passed to floorView.onScuess, so the view itself must tell
                    // success from failure.
                    RegistBean registBean = new Gson().fromJson(string, RegistBean.class);
                    if(floorView!=null){
                        floorView.onScuess(registBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only failures raised by the observable reach floorView through onFaile; parse
                // errors go to BaseApp.netErrors() instead.
                Log.i("error", e.getMessage() + "zzzz==========");
                if (floorView != null) {
                    floorView.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
