/*
 * Fetches live-notice, analysis-duration and project-list data through RxJavaDataImp and passes
 * the Gson-mapped bean to the one screen the presenter was constructed for. Each constructor
 * stores a single target (a live-streaming fragment, an information-list activity or a course
 * fragment) and leaves the others null. starts serves only ZXLiveStreamingFragment, analyse serves
 * the activity or the course fragment, and inprojList serves only the course fragment. None of
 * these check error_code. Empty bodies are ignored, read or parse failures call BaseApp.netErrors,
 * and transport errors go to onFaile.
 */
package io.dcloud.botong.presenter.course;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.botong.activity.zxmy.ZXInformationListActivity;
import io.dcloud.botong.base.BaseApp;
import io.dcloud.botong.bean.zxcourse.CourseLiveBean;
import io.dcloud.botong.bean.zxcourse.ZXCourseDurationBean;
import io.dcloud.botong.bean.zxcourse.ZXCourseProlistBean;
import io.dcloud.botong.fragment.zxcourse.ZXCourseFragment;
import io.dcloud.botong.fragment.zxcourse.ZXLiveStreamingFragment;
import io.dcloud.botong.model.RxJavaDataImp;
import io.dcloud.botong.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class ZXCourseLivePresenter implements Contract.BasePresenter {
    private RxJavaDataImp rxJavaDataImp;
    private ZXLiveStreamingFragment ZXLiveStreamingFragment;
    private ZXInformationListActivity ZXInformationListActivity;
    private ZXCourseFragment ZXCourseFragment;

    /**
     * Every constructor creates a fresh RxJavaDataImp, so each presenter owns its own data layer
     * whichever target it holds.
     */
    public ZXCourseLivePresenter(ZXLiveStreamingFragment ZXLiveStreamingFragment) {
        this.ZXLiveStreamingFragment = ZXLiveStreamingFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ZXCourseLivePresenter(ZXInformationListActivity ZXInformationListActivity) {
        this.ZXInformationListActivity = ZXInformationListActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ZXCourseLivePresenter(ZXCourseFragment ZXCourseFragment) {
        this.ZXCourseFragment = ZXCourseFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * POSTs the params and headers to the live-notice endpoint; the result comes back later
     * through the observer.
     */
    public void starts(Map<String, Object> request_params_map, Map<String, Object> headers_Map) {
        rxJavaDataImp.postData("https://school-api.example/newclass/live_notice", request_params_map, headers_Map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody result) {
                try {
                    String string = result.string();
                    Log.e("tag", "onNext: " + string);
                    // An empty body skips parsing and produces no callback, neither onScuess nor
                    // netErrors.
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject jsonObject = JSONObject.parseObject(string);
                        CourseLiveBean CourseLiveBean = new Gson().fromJson(string, CourseLiveBean.class);
                        if (ZXLiveStreamingFragment != null) {
                            ZXLiveStreamingFragment.onScuess(CourseLiveBean);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(final Throwable e) {
                // Transport failures land here rather than in onNext, and only the message is
                // forwarded to the fragment.
                Log.i("error", e.getMessage() + "0000==========");
                if (ZXLiveStreamingFragment != null) {
                    ZXLiveStreamingFragment.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Called through getDatas without a header map, unlike starts, which passes headers to
     * postData.
     */
    public void analyse(Map<String, Object> request_params_map) {
        rxJavaDataImp.getDatas("https://school-api.example/newclass/analyse", request_params_map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody result) {
                try {
                    String string = result.string();
                    Log.e("tag", "onNext: " + string);
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject jsonObject = JSONObject.parseObject(string);
                        ZXCourseDurationBean ZXCourseDurationBean = new Gson().fromJson(string, ZXCourseDurationBean.class);
                        // The activity is checked before the course fragment. With one target per
                        // instance only one branch can match, and onError follows the same order.
                        if (ZXInformationListActivity != null) {
                            ZXInformationListActivity.onScuess(ZXCourseDurationBean);
                        } else if (ZXCourseFragment != null) {
                            ZXCourseFragment.onScuess(ZXCourseDurationBean);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(final Throwable e) {
                Log.i("error", e.getMessage() + "1212==========");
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

    /**
     * Replies reach only ZXCourseFragment, so presenters built for the other two targets still
     * send the request but drop the result.
     */
    public void inprojList(Map<String, Object> request_params_map) {
        rxJavaDataImp.getDatas("https://school-api.example/person/c_list", request_params_map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody result) {
                try {
                    String string = result.string();
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject jsonObject = JSONObject.parseObject(string);
                        ZXCourseProlistBean ZXCourseProlistBean = new Gson().fromJson(string, ZXCourseProlistBean.class);
                        if (ZXCourseFragment != null) {
                            ZXCourseFragment.onScuess(ZXCourseProlistBean);
                        }
                    }
                } catch (Exception e) {
                    // Read and parse failures go to the app-wide netErrors handler, not to the
                    // fragment's onFaile.
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(final Throwable e) {
                Log.i("error", e.getMessage() + "1313==========");
                if (ZXCourseFragment != null) {
                    ZXCourseFragment.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Empty; loading begins only when a caller invokes starts, analyse or inprojList.
     */
    @Override
    public void start() {

    }
}
