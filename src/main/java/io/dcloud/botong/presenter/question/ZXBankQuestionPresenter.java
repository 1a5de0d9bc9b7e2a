/*
 * Serves the question-bank screens. Each public method sends one request through RxJavaDataImp and
 * passes the JSON reply, usually mapped to a bean, to the view this presenter was built with. Each
 * constructor sets exactly one of topicFragment, ZXAllProjectActivity or ZXHaveBuyActivity and
 * leaves the others null, so callbacks test for null before they use a view. All observers add
 * their subscriptions to one CompositeDisposable, created on first use, which stop clears. onNext
 * always runs in the same order: read the body once, parse it with fastjson, send any negative
 * error_code to startLogin, and otherwise build the result and call onScuess.
 */
package io.dcloud.botong.presenter.question;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.botong.activity.zxdoexeces.ZXAllProjectActivity;
import io.dcloud.botong.activity.zxdoexeces.ZXHaveBuyActivity;
import io.dcloud.botong.base.BaseApp;
import io.dcloud.botong.bean.FrameBean;
import io.dcloud.botong.bean.RegistBean;
import io.dcloud.botong.bean.StatisticsBean;
import io.dcloud.botong.bean.UpdateBean;
import io.dcloud.botong.bean.zxcourse.ZXTeacherBean;
import io.dcloud.botong.bean.zxtopic.CountinueBean;
import io.dcloud.botong.bean.zxtopic.ZXProjectBean;
import io.dcloud.botong.bean.zxtopic.ZXTopicBean;
import io.dcloud.botong.fragment.zxbank.TopicFragment;
import io.dcloud.botong.model.RxJavaDataImp;
import io.dcloud.botong.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class ZXBankQuestionPresenter implements Contract.BasePresenter {
    /**
     * Set only by the TopicFragment constructor. Most request methods report to this view alone.
     */
    private TopicFragment topicFragment;
    private RxJavaDataImp rxJavaDataImp;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Set only by the ZXAllProjectActivity constructor. Only getFirst and getcontinue pass results
     * or errors to it.
     */
    private ZXAllProjectActivity ZXAllProjectActivity;
    /**
     * Set only by the ZXHaveBuyActivity constructor. Like the field above, it is reached only from
     * getFirst and getcontinue.
     */
    private ZXHaveBuyActivity ZXHaveBuyActivity;

    /**
     * Clearing disposes every subscription that onSubscribe collected, so no later onNext or
     * onError reaches a view from those requests.
     */
    public void stop() {
        //断开观察者和被观察者
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            // Setting the field to null makes the next request's onSubscribe create a new
            // container.
            mCompositeDisposable = null;
        }
    }

    /**
     * Each constructor makes its own RxJavaDataImp. The only other state the requests share is the
     * disposable container.
     */
    public ZXBankQuestionPresenter(TopicFragment topicFragment) {
        this.topicFragment = topicFragment;

        rxJavaDataImp = new RxJavaDataImp();


    }

    /**
     * A presenter built this way gets no callback from getPhone, postComment, postCode,
     * getCheckPop, getData, update or getStatistics, because those methods report only to
     * topicFragment.
     */
    public ZXBankQuestionPresenter(ZXAllProjectActivity allproject) {
        this.ZXAllProjectActivity = allproject;

        rxJavaDataImp = new RxJavaDataImp();


    }

    //已购买项目
    public ZXBankQuestionPresenter(ZXHaveBuyActivity haveBuy) {
        // The routing rule is the same as for the constructor above: only getFirst and getcontinue
        // deliver to this view.
        this.ZXHaveBuyActivity = haveBuy;

        rxJavaDataImp = new RxJavaDataImp();


    }


    /**
     * start does nothing. A request begins only when a caller invokes one of the methods below.
     */
    @Override
    public void start() {

    }
    //查询登录情况

    public void getPhone() {

        // Takes no parameters. Unlike the other methods, a success reply is not mapped to a bean;
        // the reply text goes to onScuess as a String.
        rxJavaDataImp.getData("https://student.api.edu-platform.example/login/get", new Observer<ResponseBody>() {

            public void onSubscribe(Disposable d) {
                // The container is rebuilt here after stop. In this class it is only cleared and
                // never disposed, so every subscription is added and can later be cancelled by
                // stop.
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            public void onNext(ResponseBody responseBody) {
                try {
                    // string() consumes the body, so the text is read once into result and used
                    // for both the error check and the callback.
                    String result = responseBody.string();
                    JSONObject jsonobject = JSONObject.parseObject(result.trim());
                    // Any negative error_code, for example -5 or -1, is treated as needing login.
                    // Zero, positive or missing codes continue as success.
                    if (jsonobject.containsKey("error_code") && jsonobject.getIntValue("error_code") < 0) {
                        String msg = jsonobject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                    } else {
                        if (topicFragment != null) {
                            // The String passed here is the untrimmed body. Only the copy given to
                            // fastjson is trimmed.
                            topicFragment.onScuess(result);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            // Reached only for errors raised by the request itself. If getMessage returns null,
            // the log line shows "null".
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }


            }

            public void onComplete() {
            }
        });


    }
    //评论
  public  void postComment(Map<String, Object> params, HashMap<String, Object> parmas){
        // params and parmas are both passed to postDatanns as they are. Their roles are decided
        // inside that method.
        rxJavaDataImp.postDatanns("https://student.api.edu-platform.example/course/comment", params, parmas, new Observer<ResponseBody>() {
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
                    String result = responseBody.string();
                    // The whole reply is logged at error level before it is parsed, whatever its
                    // content.
                    Log.e("tag", "onNext: "+result );
                    JSONObject jsonobject = JSONObject.parseObject(result.trim());
                    if (jsonobject.containsKey("error_code") && jsonobject.getIntValue("error_code") < 0) {
                        String msg = jsonobject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                    } else {
                        // A success reply for a comment is mapped to RegistBean and passed to
                        // topicFragment. There is no other view in this path.
                        RegistBean registBean= new Gson().fromJson(result, RegistBean.class);
                        topicFragment.onScuess(registBean );
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The failure goes only to topicFragment, the same view that receives the success
                // result.
                Log.i("error", e.getMessage() + "==========");
                topicFragment.onFaile(e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });

    }


  public   void postCode(Map<String, Object> params){

        // Sends one parameter map through postDatas. A success reply is mapped to ZXTeacherBean
        // and passed to topicFragment.
        rxJavaDataImp.postDatas("https://student.api.edu-platform.example/blem/t_list", params, new Observer<ResponseBody>() {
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
                    String result = responseBody.string();
                    // The reply is logged in full before the error check, so failing replies are
                    // logged too.
                    Log.e("tag", "onNext: "+result );
                    JSONObject jsonobject = JSONObject.parseObject(result.trim());
                    if (jsonobject.containsKey("error_code") && jsonobject.getIntValue("error_code") < 0) {
                        String msg = jsonobject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                    } else {
                        ZXTeacherBean zxTeacherBean= new Gson().fromJson(result,ZXTeacherBean.class);
                        topicFragment.onScuess(zxTeacherBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                topicFragment.onFaile(e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });


    }
    //弹框标识请求
   public void getCheckPop(Map<String, Object> params){
        // Uses the one-map getDatas variant. A success reply becomes a FrameBean, which the
        // fragment receives through onScuess.
        rxJavaDataImp.getDatas("https://student.api.edu-platform.example/course/if_frame",params, new Observer<ResponseBody>() {

            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            public void onNext(ResponseBody responseBody) {
                try {
                    String result = responseBody.string();
                    Log.e("tag", "onNext: "+result );
                    JSONObject jsonobject = JSONObject.parseObject(result.trim());
                    if (jsonobject.containsKey("error_code") && jsonobject.getIntValue("error_code") < 0) {
                        String msg = jsonobject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                    } else {
                        // Gson maps the untrimmed text. This works because the fastjson parse
                        // above has already shown the text is JSON.
                        FrameBean frameBean= new Gson().fromJson(result, FrameBean.class);
                        if (topicFragment != null) {
                            topicFragment.onScuess(frameBean);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }


            }

            @Override
            public void onComplete() {
            }
        });

    }
   public void getData(Map<String, Object> parmas, Map<String, Object> filter){
        // Same request as ZXBankPreviousPastPresenter.getData, with both maps passed to the
        // four-argument getData. Here, though, any negative code, not only -5, leads to login, and
        // success becomes a ZXTopicBean.
        rxJavaDataImp.getData("https://student.api.edu-platform.example/newtopic/t_list", parmas, filter, new Observer<ResponseBody>() {

            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            public void onNext(ResponseBody responseBody) {
                try {
                    String result = responseBody.string();
                    JSONObject jsonobject = JSONObject.parseObject(result.trim());
                    if (jsonobject.containsKey("error_code") && jsonobject.getIntValue("error_code") < 0) {
                        String msg = jsonobject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                    } else {
                        // Any Gson failure, for example a field of the wrong type, goes to the
                        // catch block and BaseApp.netErrors, not to onFaile.
                        ZXTopicBean zxTopicBean= new Gson().fromJson(result, ZXTopicBean.class);
                        if (topicFragment != null) {
                            topicFragment.onScuess(zxTopicBean);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }


            }

            @Override
            public void onComplete() {
            }
        });

    }
    //首次进入
   public void getFirst(Map<String, Object> parmas){

        // Unlike most methods, this one reports to all three views, so it works for a presenter
        // built with any constructor. Only the one non-null view receives each call.
        rxJavaDataImp.getDatas("https://student.api.edu-platform.example/newtopic/t_first", parmas, new Observer<ResponseBody>() {

            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            public void onNext(ResponseBody responseBody) {
                try {
                    String s = responseBody.string();
                    JSONObject jsonobject = JSONObject.parseObject(s.trim());
                    if (jsonobject.containsKey("error_code") && jsonobject.getIntValue("error_code") < 0) {
                        String msg = jsonobject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                        // Login is requested on every non-null view. Since only one is ever set,
                        // startLogin runs once per reply.
                        if (ZXAllProjectActivity != null) {
                            ZXAllProjectActivity.startLogin(BaseApp.activity, msg);
                        }
                        if (ZXHaveBuyActivity != null) {
                            ZXHaveBuyActivity.startLogin(BaseApp.activity, msg);
                        }
                    } else {
                        // One ZXProjectBean is built and the same instance is passed to whichever
                        // view is present.
                        ZXProjectBean zxProjectBean= new Gson().fromJson(s, ZXProjectBean.class);
                        if (topicFragment != null) {
                            topicFragment.onScuess(zxProjectBean);
                        }
                        if (ZXAllProjectActivity != null) {
                            ZXAllProjectActivity.onScuess(zxProjectBean);
                        }
                        if (ZXHaveBuyActivity != null) {
                            ZXHaveBuyActivity.onScuess(zxProjectBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            // Errors are sent out the same way as results, so each constructor's view gets
            // onFaile.
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }
                if (ZXAllProjectActivity != null) {
                    ZXAllProjectActivity.onFaile(e.getMessage());
                }
                if (ZXHaveBuyActivity != null) {
                    ZXHaveBuyActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });


    }
    //升级
    public void update() {

        // Queries a separate service with no parameters. Unlike the other methods, it logs
        // failures under the tag "tag".
        rxJavaDataImp.getData("https://dept.api.edu-platform.example/ver/android", new Observer<ResponseBody>() {

            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            public void onNext(ResponseBody responseBody) {
                try {
                    String result = responseBody.string();

                    JSONObject jsonobject = JSONObject.parseObject(result.trim());
                    if (jsonobject.containsKey("error_code") && jsonobject.getIntValue("error_code") < 0) {
                        String msg = jsonobject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                    } else {
                        // If info is missing, JSON null or the empty string, the method returns
                        // without any callback: no onScuess, onFaile or netErrors. Any other
                        // value, for example a nested object, goes on to the UpdateBean mapping.
                        if (jsonobject.get("info") == null) {
                            return;
                        } else if (jsonobject.get("info").equals("")) {
                            return;
                        }
                        // Gson reads the whole reply text, not just info, so UpdateBean describes
                        // the full reply.
                        UpdateBean updateBean = new Gson().fromJson(result, UpdateBean.class);
                        if (topicFragment != null) {
                            topicFragment.onScuess(updateBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            public void onError(Throwable e) {
                Log.e("tag", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }


            }

            @Override
            public void onComplete() {
            }
        });

    }
    public void getcontinue(Map<String, Object> parmas, Map<String, Object> filter) {

        // Sends both maps to the four-argument getData, like getData above. Results and errors go
        // to all three views, as in getFirst.
        rxJavaDataImp.getData("https://student.api.edu-platform.example/newtopic/t_do_continue", parmas, filter, new Observer<ResponseBody>() {

            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            public void onNext(ResponseBody responseBody) {
                try {
                    String result = responseBody.string();

                    JSONObject jsonobject = JSONObject.parseObject(result.trim());
                    if (jsonobject.containsKey("error_code") && jsonobject.getIntValue("error_code") < 0) {
                        String msg = jsonobject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                        if (ZXAllProjectActivity != null) {
                            ZXAllProjectActivity.startLogin(BaseApp.activity, msg);
                        }
                        if (ZXHaveBuyActivity != null) {
                            ZXHaveBuyActivity.startLogin(BaseApp.activity, msg);
                        }
                    } else {
                        // The reply is logged only on the success path, after the error check has
                        // passed.
                        Log.e("tag", "onNext: " + result);
                        // One CountinueBean is built and passed to every non-null view, so at most
                        // one onScuess runs per reply.
                        CountinueBean countinueBean = new Gson().fromJson(result, CountinueBean.class);
                        if (topicFragment != null) {
                            topicFragment.onScuess(countinueBean);
                        }
                        if (ZXAllProjectActivity != null) {
                            ZXAllProjectActivity.onScuess(countinueBean);
                        }
                        if (ZXHaveBuyActivity != null) {
                            ZXHaveBuyActivity.onScuess(countinueBean);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            // Failures go to every view that is set. In practice that is the single view chosen by
            // the constructor.
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }
                if (ZXAllProjectActivity != null) {
                    ZXAllProjectActivity.onFaile(e.getMessage());
                }
                if (ZXHaveBuyActivity != null) {
                    ZXHaveBuyActivity.onFaile(e.getMessage());
                }


            }

            public void onComplete() {
            }
        });


    }

    //报告
    public void getStatistics(Map<String, Object> parmas, Map<String, Object> filter) {
        // Reports only to topicFragment. A success reply is mapped to StatisticsBean, and a
        // negative error_code leads to startLogin.
        rxJavaDataImp.getData("https://student.api.edu-platform.example/newtopic/h_study", parmas, filter, new Observer<ResponseBody>() {

            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            public void onNext(ResponseBody responseBody) {
                try {
                    String result = responseBody.string();

                    JSONObject jsonobject = JSONObject.parseObject(result.trim());
                    if (jsonobject.containsKey("error_code") && jsonobject.getIntValue("error_code") < 0) {
                        String msg = jsonobject.getString("msg");
                        if (topicFragment != null) {
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                    } else {

                        StatisticsBean statisticsBean = new Gson().fromJson(result, StatisticsBean.class);
                        if (topicFragment != null) {
                            topicFragment.onScuess(statisticsBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            // Only request-level errors reach onFaile. Failures in parsing or mapping the reply
            // went to BaseApp.netErrors in onNext.
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }


            }

            public void onComplete() {
            }
        });


    }
}
