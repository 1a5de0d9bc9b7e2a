/*
 * Sends course-record requests through RxJavaDataImp and routes each parsed reply to the single
 * view object the presenter was built with. Each constructor stores one target (a history
 * fragment, a track fragment, or one of two adapters) and leaves the rest null. So an instance
 * only delivers results from the matching method: history to ZXCourseHistoryFragment, track to
 * ZXCourseTrackFragment, forbidden to the adapters. history and track first look for error_code -5
 * and hand its msg to the fragment's login flow; otherwise the body is mapped with Gson and passed
 * to onScuess. Read or parse failures call BaseApp.netErrors, while transport errors reach
 * onFaile.
 */
package io.dcloud.botong.presenter.course;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.botong.adapter.zxcourse.ZXCourseCollQuesAdapter;
import io.dcloud.botong.adapter.zxcourse.ZXCourseHistoryTwoAdapter;
import io.dcloud.botong.base.BaseApp;
import io.dcloud.botong.bean.zxcourse.ForbiddenBean;
import io.dcloud.botong.bean.zxcourse.ZXCourseHistoryBean;
import io.dcloud.botong.bean.zxcourse.ZXCourseTrackBean;
import io.dcloud.botong.fragment.zxcourse.ZXCourseHistoryFragment;
import io.dcloud.botong.fragment.zxcourse.ZXCourseTrackFragment;
import io.dcloud.botong.model.RxJavaDataImp;
import io.dcloud.botong.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class ZXCourseHistoryPresenter implements Contract.BasePresenter {
    /**
     * Set only by the history-fragment constructor; when null, history replies are still requested
     * and parsed but reach no one.
     */
    private ZXCourseHistoryFragment ZXCourseHistoryFragment;
    private RxJavaDataImp rxJavaDataImp;
    private ZXCourseHistoryTwoAdapter ZXCourseHistoryTwoAdapter;
    private ZXCourseCollQuesAdapter ZXCourseCollQuesAdapter;
    private ZXCourseTrackFragment ZXCourseTrackFragment;

    /**
     * Every constructor builds its own RxJavaDataImp, so the data layer is never null whichever
     * target was chosen.
     */
    public ZXCourseHistoryPresenter(ZXCourseCollQuesAdapter ZXCourseCollQuesAdapter) {
        this.ZXCourseCollQuesAdapter = ZXCourseCollQuesAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ZXCourseHistoryPresenter(ZXCourseHistoryTwoAdapter ZXCourseHistoryTwoAdapter) {
        this.ZXCourseHistoryTwoAdapter = ZXCourseHistoryTwoAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }


    public ZXCourseHistoryPresenter(ZXCourseHistoryFragment historyFragment) {
        this.ZXCourseHistoryFragment = historyFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ZXCourseHistoryPresenter(ZXCourseTrackFragment courseTrackFragment) {
        this.ZXCourseTrackFragment = courseTrackFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Posts the params and headers to the record-list endpoint; the reply arrives later through
     * the observer, so this method returns before any callback runs.
     */
    public void history(Map<String, Object> request_params_map, Map<String, Object> headers_Map) {
        rxJavaDataImp.postData("https://school-api.example/newclass/record_list", request_params_map, headers_Map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody result) {
                try {
                    // An OkHttp ResponseBody can be read only once, which is why the text is kept
                    // in a local and reused for both the fastjson check and the Gson mapping.
                    String string = result.string();
                    Log.e("tag", "onNextnnnnnn: 历史" + string);
                    // fastjson is used only to peek at error_code and msg before Gson maps the
                    // full bean.
                    JSONObject jsonObject = JSONObject.parseObject(string);
                    if(jsonObject.containsKey("error_code")){
                        // A non-Integer error_code makes this cast throw; that lands in the catch
                        // below and triggers BaseApp.netErrors instead of a login prompt.
                        int code = (Integer) jsonObject.get("error_code");
                        String message = jsonObject.getString("msg");
                        // error_code -5: send the user back to the login flow
                        if (code == -5) {
                            if (ZXCourseHistoryFragment != null) {
                                ZXCourseHistoryFragment.startLogin(BaseApp.activity, message);
                            }
                            // Returning here skips the Gson mapping, so onScuess is never called
                            // for a -5 reply, even when no history fragment is attached.
                            return;
                        }
                    }
                    // Any other error_code, or none at all, falls through to here, so error
                    // replies other than -5 still reach onScuess as a ZXCourseHistoryBean.
                    ZXCourseHistoryBean ZXCourseHistoryBean = new Gson().fromJson(string, ZXCourseHistoryBean.class);
                    if (ZXCourseHistoryFragment != null) {
                        ZXCourseHistoryFragment.onScuess(ZXCourseHistoryBean);
                    }
                } catch (Exception e) {
                    // Covers reading the body, JSON parsing and the cast; all of these end in the
                    // app-wide netErrors handler rather than the fragment's onFaile.
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(final Throwable e) {
                // Transport-level failures arrive here instead of in onNext, and only the message
                // text is forwarded to the fragment.
                Log.i("error", e.getMessage() + "7777==========");
                if (ZXCourseHistoryFragment != null) {
                    ZXCourseHistoryFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same flow as history against the record-orbit endpoint: a -5 reply goes to
     * ZXCourseTrackFragment.startLogin, anything else is mapped to ZXCourseTrackBean for that
     * fragment.
     */
    public void track(Map<String, Object> request_params_map, Map<String, Object> headers_Map) {
        rxJavaDataImp.postData("https://school-api.example/newclass/record_orbit", request_params_map, headers_Map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody result) {
                try {
                    String string = result.string();
                    Log.e("tag", "onNextnnnnnn: 轨迹" + string);
                    JSONObject jsonObject = JSONObject.parseObject(string);
                    if(jsonObject.containsKey("error_code")){
                        int code = (Integer) jsonObject.get("error_code");
                        String message = jsonObject.getString("msg");
                        // error_code -5: send the user back to the login flow
                        if (code == -5) {
                            if (ZXCourseTrackFragment != null) {
                                ZXCourseTrackFragment.startLogin(BaseApp.activity, message);
                            }
                            return;
                        }
                    }
                    ZXCourseTrackBean ZXCourseTrackBean = new Gson().fromJson(string, ZXCourseTrackBean.class);
                    if (ZXCourseTrackFragment != null) {
                        ZXCourseTrackFragment.onScuess(ZXCourseTrackBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(final Throwable e) {
                Log.i("error", e.getMessage() + "8888==========");
                if (ZXCourseTrackFragment != null) {
                    ZXCourseTrackFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void forbidden(Map<String, Object> request_params_map, Map<String, Object> headers_Map) {
        // Unlike history and track, this is a GET and does not look at error_code, so a -5 reply
        // is mapped into ForbiddenBean like any other.
        rxJavaDataImp.getData("https://school-api.example/newclass/enable", request_params_map, headers_Map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody result) {
                try {
                    String string = result.string();
                    Log.e("tag", "onNext: live" + string);
                    // An empty body calls neither onScuess nor netErrors, so the adapter gets no
                    // callback at all.
                    if (!TextUtils.isEmpty(string)) {
                        ForbiddenBean forbiddenBean = new Gson().fromJson(string, ForbiddenBean.class);
                        // The history-two adapter is checked first. Because each constructor sets
                        // only one adapter, at most one branch can apply, and onError uses the
                        // same order.
                        if (ZXCourseHistoryTwoAdapter != null) {
                            ZXCourseHistoryTwoAdapter.onScuess(forbiddenBean);
                        } else if (ZXCourseCollQuesAdapter != null) {
                            ZXCourseCollQuesAdapter.onScuess(forbiddenBean);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(final Throwable e) {
                Log.i("error", e.getMessage() + "9999==========");
                if (ZXCourseHistoryTwoAdapter != null) {
                    ZXCourseHistoryTwoAdapter.onFaile(e.getMessage());
                } else if (ZXCourseCollQuesAdapter != null) {
                    ZXCourseCollQuesAdapter.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Required by Contract.BasePresenter; requests start only when a caller invokes history, track
     * or forbidden directly.
     */
    @Override
    public void start() {

    }
}
