/*
 * Sends a set of course requests and routes each reply to the screen that built the presenter.
 * Each of the five constructors stores one view and a new RxJavaDataImp. The other view fields
 * stay null, so the null-checked if/else chains in every callback reach only that view. Every
 * request method appends a path to the same base URL and hands an Observer to getData (body and
 * query maps) or getDatas (body map only). In onNext the body is read as text, and an error_code
 * of -5 sends the view to startLogin with the server's msg and stops. Otherwise Gson maps the
 * whole text into the request's bean for onScuess, and onError forwards the throwable's message to
 * onFaile.
 */
package io.dcloud.botong.presenter.course;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.botong.activity.zxcourse.ZXCourseRecordActivity;
import io.dcloud.botong.activity.zxcourse.ZXStuHaveBuyActivity;
import io.dcloud.botong.activity.zxcourse.ZXStudentAllProjectActivity;
import io.dcloud.botong.activity.zxmy.ZXInformationListActivity;
import io.dcloud.botong.base.BaseApp;
import io.dcloud.botong.bean.RegistBean;
import io.dcloud.botong.bean.zxcourse.EstAddBean;
import io.dcloud.botong.bean.zxcourse.ZXAuditionBean;
import io.dcloud.botong.bean.zxcourse.ZXClassBean;
import io.dcloud.botong.bean.zxcourse.ZXCourseDurationBean;
import io.dcloud.botong.bean.zxcourse.ZXCourseProlistBean;
import io.dcloud.botong.bean.zxcourse.ZXguidanceBean;
import io.dcloud.botong.fragment.zxcourse.ZXCourseFragment;
import io.dcloud.botong.fragment.zxcourse.ZXCourseTabFragment;
import io.dcloud.botong.model.RxJavaDataImp;
import io.dcloud.botong.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Describe: 体验课
 */

public class ZXAuditionPresenter implements Contract.BasePresenter {

    /**
     * One instance per presenter, created in each constructor and shared by all request methods.
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Each constructor assigns exactly one view field and nothing else writes them, so at most one
     * is non-null. A request only calls back the view types its own chain checks; any other view
     * gets no reply from that request.
     */
    private ZXInformationListActivity ZXInformationListActivity;
    private ZXCourseFragment ZXCourseFragment;
    private ZXCourseTabFragment ZXCourseTabFragment;
    private ZXStudentAllProjectActivity studentAllProjectActivity;
    private ZXStuHaveBuyActivity ZXStuHaveBuyActivity;
    private ZXCourseRecordActivity ZXCourseRecordActivity;

    /**
     * Built for the course fragment, the only view that yindao, checkCard and estAdd call back.
     */
    public ZXAuditionPresenter(ZXCourseFragment ZXCourseFragment) {
        this.ZXCourseFragment = ZXCourseFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Built for the tab fragment, this presenter gets replies only from getListClass, the one
     * request that checks this field.
     */
    public ZXAuditionPresenter(ZXCourseTabFragment ZXCourseTabFragment) {
        this.ZXCourseTabFragment = ZXCourseTabFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * For the all-projects activity, inprojList is the only request that calls back.
     */
    public ZXAuditionPresenter(ZXStudentAllProjectActivity studentAllProjectActivity) {
        this.studentAllProjectActivity = studentAllProjectActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * For ZXStuHaveBuyActivity, inprojList is the only request that calls back.
     */
    public ZXAuditionPresenter(ZXStuHaveBuyActivity ZXStuHaveBuyActivity) {
        this.ZXStuHaveBuyActivity = ZXStuHaveBuyActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * For ZXCourseRecordActivity, analyse is the only request that calls back.
     */
    public ZXAuditionPresenter(ZXCourseRecordActivity ZXCourseRecordActivity) {
        this.ZXCourseRecordActivity = ZXCourseRecordActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Does nothing; a request is sent only when the view calls one of the request methods below
     * with its own maps.
     */
    @Override
    public void start() {

    }

    //可体验课程列表
    public void starts(Map<String, Object> params, Map<String, Object> query) {
        // The base ends in a slash, so each path is appended without a leading one. Every request
        // method repeats the same base.
        String urlBasePath="https://student.api.edu-platform.example/";
        String path = "newclass/audition_sid";
        String urlPath = urlBasePath + path;
        // getData also takes a query map. starts, checkCard and getListClass use it, and the other
        // requests use getDatas with the body map alone.
        rxJavaDataImp.getData(urlPath, params, query, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    // An OkHttp body can be read only once, so the text is kept here and fed to
                    // both fastjson and Gson.
                    String string = responseBody.string();
                    if (!TextUtils.isEmpty(string)) {
                        final JSONObject jsonObject = JSONObject.parseObject(string);
                        // Only -5 is handled as an error. A reply with any other error_code falls
                        // through and is mapped to the bean and passed to onScuess. For example,
                        // error_code -5 with a msg sends that msg to startLogin and returns, while
                        // error_code 1 still reaches the bean.
                        if (jsonObject.containsKey("error_code")) {
                            // The cast unboxes the value to Integer. A value parsed as another
                            // type throws ClassCastException, and the catch shows the network
                            // error instead of a callback.
                            final int error_code = (int) jsonObject.get("error_code");
                            String msg = jsonObject.getString("msg");
                            // -5: the user has to log in again
                            if (error_code == -5) {
                                if (ZXInformationListActivity != null) {
                                    ZXInformationListActivity.startLogin(BaseApp.activity, msg);
                                } else if (ZXCourseFragment != null) {
                                    ZXCourseFragment.startLogin(BaseApp.activity, msg);
                                }
                                // Returning skips the Gson mapping, so the view gets startLogin
                                // instead of onScuess for this reply.
                                return;
                            }
                        }
                        // Gson maps the whole reply text on its own. The fastjson object above
                        // serves only the error_code check.
                        final ZXAuditionBean zxAuditionBean = new Gson().fromJson(string, ZXAuditionBean.class);
                        if (ZXInformationListActivity != null) {
                            ZXInformationListActivity.onScuess(zxAuditionBean);
                        } else if (ZXCourseFragment != null) {
                            ZXCourseFragment.onScuess(zxAuditionBean);
                        }
                    }
                } catch (Exception e) {
                    // Read, parse, cast and view-callback exceptions all land here. The view gets
                    // no onFaile, only the app-wide network error.
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The text after the message differs in each request, so the log shows which call
                // failed.
                Log.i("error", e.getMessage() + "2222" + "==========");
                if (ZXInformationListActivity != null) {
                    ZXInformationListActivity.onFaile(e.getMessage());
                } else if (ZXCourseFragment != null) {
                    ZXCourseFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //体验课程分析
    public void analyse(Map<String, Object> params) {
        String urlBasePath="https://student.api.edu-platform.example/";
        String path = "newclass/analyse";
        String urlPath = urlBasePath + path;
        // Sends only the body map, since getDatas takes no query map.
        rxJavaDataImp.getDatas(urlPath, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String string = responseBody.string();
                    Log.e("tag", "onNext: " + string);
                    if (!TextUtils.isEmpty(string)) {
                        final JSONObject jsonObject = JSONObject.parseObject(string);
                        if (jsonObject.containsKey("error_code")) {
                            final int error_code = (int) jsonObject.get("error_code");
                            String msg = jsonObject.getString("msg");
                            if (error_code == -5) {
                                if (ZXInformationListActivity != null) {
                                    ZXInformationListActivity.startLogin(BaseApp.activity, msg);
                                } else if (ZXCourseFragment != null) {
                                    ZXCourseFragment.startLogin(BaseApp.activity, msg);
                                } else if (ZXCourseRecordActivity != null) {
                                    ZXCourseRecordActivity.startLogin(BaseApp.activity, msg);
                                }
                                return;
                            }
                        }
                        // The reply is mapped to ZXCourseDurationBean. The same three-view chain
                        // as the login branch picks the receiver.
                        final ZXCourseDurationBean zxCourseDurationBean = new Gson().fromJson(string, ZXCourseDurationBean.class);
                        if (ZXInformationListActivity != null) {
                            ZXInformationListActivity.onScuess(zxCourseDurationBean);
                        } else if (ZXCourseFragment != null) {
                            ZXCourseFragment.onScuess(zxCourseDurationBean);
                        } else if (ZXCourseRecordActivity != null) {
                            ZXCourseRecordActivity.onScuess(zxCourseDurationBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "3333" + "==========");
                if (ZXInformationListActivity != null) {
                    ZXInformationListActivity.onFaile(e.getMessage());
                } else if (ZXCourseFragment != null) {
                    ZXCourseFragment.onFaile(e.getMessage());
                } else if (ZXCourseRecordActivity != null) {
                    ZXCourseRecordActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //项目列表
    public void inprojList(Map<String, Object> params) {
        String urlBasePath="https://student.api.edu-platform.example/";
        String path = "person/c_list";
        String urlPath = urlBasePath + path;
        rxJavaDataImp.getDatas(urlPath, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String string = responseBody.string();
                    if (!TextUtils.isEmpty(string)) {
                        final JSONObject jsonObject = JSONObject.parseObject(string);
                        if (jsonObject.containsKey("error_code")) {
                            final int error_code = (int) jsonObject.get("error_code");
                            String msg = jsonObject.getString("msg");
                            if (error_code == -5) {
                                // The login chain checks the all-projects activity first, while
                                // the success and error chains check the course fragment first.
                                // With only one view set, both reach the same screen.
                                if (studentAllProjectActivity != null) {
                                    studentAllProjectActivity.startLogin(BaseApp.activity, msg);
                                } else if (ZXCourseFragment != null) {
                                    ZXCourseFragment.startLogin(BaseApp.activity, msg);
                                } else if (ZXStuHaveBuyActivity != null) {
                                    ZXStuHaveBuyActivity.startLogin(BaseApp.activity, msg);
                                }
                                return;
                            }
                        }
                        // A -5 reply has already returned above, so this mapping runs for success
                        // replies and for any other error_code.
                        final ZXCourseProlistBean zxCourseProlistBean = new Gson().fromJson(string, ZXCourseProlistBean.class);
                        if (ZXCourseFragment != null) {
                            ZXCourseFragment.onScuess(zxCourseProlistBean);
                        } else if (studentAllProjectActivity != null) {
                            studentAllProjectActivity.onScuess(zxCourseProlistBean);
                        } else if (ZXStuHaveBuyActivity != null) {
                            ZXStuHaveBuyActivity.onScuess(zxCourseProlistBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "4444" + "==========");
                if (ZXCourseFragment != null) {
                    ZXCourseFragment.onFaile(e.getMessage());
                } else if (studentAllProjectActivity != null) {
                    studentAllProjectActivity.onFaile(e.getMessage());
                } else if (ZXStuHaveBuyActivity != null) {
                    ZXStuHaveBuyActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //产品引导
    public void yindao(Map<String, Object> params) {
        String urlBasePath="https://student.api.edu-platform.example/";
        String path = "person/no_help";
        String urlPath = urlBasePath + path;
        rxJavaDataImp.getDatas(urlPath, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String string = responseBody.string();
                    // This request has no empty-body guard. An empty or unparsable body ends in
                    // the catch, which shows the network error.
                    final JSONObject jsonObject = JSONObject.parseObject(string);
                    // A reply that has an error_code but is not -5 continues to the Gson mapping
                    // below.
                    if (jsonObject.containsKey("error_code")) {
                        final int error_code = (int) jsonObject.get("error_code");
                        String msg = jsonObject.getString("msg");
                        if (error_code == -5) {
                            if (ZXCourseFragment != null) {
                                ZXCourseFragment.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    // Logged only after the login check, so a -5 reply never reaches this log.
                    Log.e("TAG", "onNext: string====-=-=" + string);
                    // Only the course fragment receives the guidance bean. A presenter built for
                    // another view parses the reply and drops it.
                    final ZXguidanceBean zXguidanceBean = new Gson().fromJson(string, ZXguidanceBean.class);
                    if (ZXCourseFragment != null) {
                        ZXCourseFragment.onScuess(zXguidanceBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "6666" + "==========");
                if (ZXCourseFragment != null) {
                    ZXCourseFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void checkCard(Map<String, Object> params, Map<String, Object> query) {
        String urlBasePath="https://student.api.edu-platform.example/";
        String path = "agreement/check_card";
        String urlPath = urlBasePath + path;
        rxJavaDataImp.getData(urlPath, params, query, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String string = responseBody.string();
                    // As in yindao, there is no empty-body check. An empty or non-JSON body ends
                    // in the catch.
                    final JSONObject jsonObject = JSONObject.parseObject(string);
                    if (jsonObject.containsKey("error_code")) {
                        final int error_code = (int) jsonObject.get("error_code");
                        String msg = jsonObject.getString("msg");
                        if (error_code == -5) {
                            if (ZXCourseFragment != null) {
                                ZXCourseFragment.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    final RegistBean registBean = new Gson().fromJson(string, RegistBean.class);
                    // There is no null check here. A presenter built for another view throws
                    // NullPointerException, and the catch turns it into the network error.
                    ZXCourseFragment.onScuess(registBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "1111" + "==========");
                if (ZXCourseFragment != null) {
                    ZXCourseFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //添加体验课程
    public void estAdd(Map<String, Object> params) {
        String urlBasePath="https://student.api.edu-platform.example/";
        String path = "newclass/est_add";
        String urlPath = urlBasePath + path;
        rxJavaDataImp.getDatas(urlPath, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    // An empty or non-JSON reply throws here and is reported through the network
                    // error, not onFaile.
                    final JSONObject jsonObject = JSONObject.parseObject(string);
                    if (jsonObject.containsKey("error_code")) {
                        final int error_code = (int) jsonObject.get("error_code");
                        String msg = jsonObject.getString("msg");
                        if (error_code == -5) {
                            if (ZXCourseFragment != null) {
                                ZXCourseFragment.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    final EstAddBean estAddBean = new Gson().fromJson(string, EstAddBean.class);
                    // This call also lacks a null check. Without the course fragment it throws,
                    // and the catch shows the network error.
                    ZXCourseFragment.onScuess(estAddBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "mmmm" + "==========");
                if (ZXCourseFragment != null) {
                    ZXCourseFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //课程列表
    public void getListClass(Map<String, Object> params, Map<String, Object> query) {
        String urlBasePath="https://student.api.edu-platform.example/";
        String path = "newclass/c_course";
        String urlPath = urlBasePath + path;
        rxJavaDataImp.getData(urlPath, params, query, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String string = responseBody.string();
                    if (!TextUtils.isEmpty(string)) {
                        final JSONObject jsonObject = JSONObject.parseObject(string);
                        if (jsonObject.containsKey("error_code")) {
                            final int error_code = (int) jsonObject.get("error_code");
                            String msg = jsonObject.getString("msg");
                            if (error_code == -5) {
                                // Login is an else-if chain with the tab fragment first, unlike
                                // the two independent ifs on the success path below.
                                if (ZXCourseTabFragment != null) {
                                    ZXCourseTabFragment.startLogin(BaseApp.activity, msg);
                                } else if (ZXCourseFragment != null) {
                                    ZXCourseFragment.startLogin(BaseApp.activity, msg);
                                }
                                return;
                            }
                        }
                        // Logged after the login check, so only non -5 replies are printed.
                        Log.e("tag", "onNext: " + string);
                        final ZXClassBean zxClassBean = new Gson().fromJson(string, ZXClassBean.class);
                        // Two separate ifs, not else-if: each fragment that is set receives the
                        // same ZXClassBean.
                        if (ZXCourseFragment != null) {
                            ZXCourseFragment.onScuess(zxClassBean);
                        }
                        if (ZXCourseTabFragment != null) {
                            ZXCourseTabFragment.onScuess(zxClassBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "5555" + "==========");
                // The two fragment checks are independent here too, matching the success path
                // above.
                if (ZXCourseFragment != null) {
                    ZXCourseFragment.onFaile(e.getMessage());
                }if (ZXCourseTabFragment!=null){
                    ZXCourseTabFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
