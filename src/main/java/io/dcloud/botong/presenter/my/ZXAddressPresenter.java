/*
 * Wraps four address requests (list, add, update and delete) and routes each JSON reply back to
 * the screen that built the presenter. Each constructor stores one view and a fresh RxJavaDataImp,
 * so exactly one view field is non-null. Every callback checks its own target for null, so a
 * request whose results belong to a different screen than the stored one finishes without any
 * callback. All four handlers share one reply pipeline: read the body as text, stop on an empty
 * body, hand error_code -5 to startLogin and return, otherwise map the text with Gson and pass the
 * bean to onScuess. Failures reported by the observable go to onFaile, while failures while
 * reading, parsing or calling the view end in BaseApp.netErrors().
 */
package io.dcloud.botong.presenter.my;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.botong.activity.zxlogin.ZXInterestedActivity;
import io.dcloud.botong.activity.zxlogin.ZXRegisterActivity;
import io.dcloud.botong.activity.zxmy.EditAddressActivity;
import io.dcloud.botong.activity.zxmy.MyAddressActivity;
import io.dcloud.botong.base.BaseApp;
import io.dcloud.botong.bean.RegistBean;
import io.dcloud.botong.bean.zxmy.ZXAddressListBean;
import io.dcloud.botong.model.RxJavaDataImp;
import io.dcloud.botong.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class ZXAddressPresenter implements Contract.BasePresenter {
    /**
     * Shared by all four requests and created by whichever constructor runs.
     */
    private RxJavaDataImp rxJavaDataImp;
    private MyAddressActivity myAddressActivity;
    private ZXRegisterActivity ZXRegisterActivity;
    private EditAddressActivity editAddressActivity;
    private ZXInterestedActivity ZXInterestedActivity;

    /**
     * A presenter built this way reports only getAddress results; the add, update and delete
     * callbacks find editAddressActivity null and do nothing.
     */
    public ZXAddressPresenter(MyAddressActivity myAddressActivity) {
        this.myAddressActivity=myAddressActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    /**
     * A presenter built this way serves addAddress, updateAddress and deleteAddress; getAddress
     * results are dropped because myAddressActivity stays null.
     */
    public ZXAddressPresenter(EditAddressActivity editAddressActivity) {
        this.editAddressActivity=editAddressActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    /**
     * A presenter built this way holds no address view, so none of the four requests delivers a
     * result, a failure or a login redirect to any view.
     */
    public ZXAddressPresenter(ZXInterestedActivity ZXInterestedActivity) {
        this.ZXInterestedActivity=ZXInterestedActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    /**
     * Same as the constructor above: no address view is stored, so every reply ends without a view
     * callback.
     */
    public ZXAddressPresenter(ZXRegisterActivity ZXRegisterActivity) {
        this.ZXRegisterActivity=ZXRegisterActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    @Override
    public void start() {

    }
    /**
     * Passes params to getDatas, and the result, a login redirect or a failure goes only to
     * myAddressActivity.
     */
    public  void getAddress(Map<String, Object> params){
        rxJavaDataImp.getDatas("https://api.school.example/person/my_address", params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // string() consumes the body, so the text is read once and then reused for
                    // both the fastjson check and the Gson mapping.
                    String string = responseBody.string();
                    Log.e("tag", "onNextnnnnnn: "+string );
                    // An empty body produces no callback at all: neither onScuess nor onFaile
                    // runs, so the screen gets no signal for that request.
                    if(!(TextUtils.isEmpty(string))){
                        // fastjson only peeks at error_code here; the full mapping is done
                        // separately by Gson on the original text.
                        JSONObject obj = JSONObject.parseObject(string.trim());
                        if (obj.containsKey("error_code")) {
                            // The cast needs error_code to be parsed as an Integer; a quoted or
                            // oversized value parses as another type, throws, and ends in the
                            // catch below.
                            int errorcode = (int) obj.get("error_code");
                            String msg = obj.getString("msg");
                            // Example: {"error_code":-5,"msg":"m"} sends "m" to startLogin and
                            // skips onScuess. {"error_code":1,...}, or a reply with no error_code,
                            // falls through and is still delivered as a success, so the screen
                            // must read the bean to tell them apart.
                            if (errorcode == -5) {
                                if (myAddressActivity != null) {
                                    myAddressActivity.startLogin(BaseApp.activity, msg);
                                }
                                return;  //防止继续执行
                            }
                        }
                        // Gson parses the untrimmed string, independently of the fastjson object
                        // above.
                        ZXAddressListBean zxAddressListBean = new Gson().fromJson(string, ZXAddressListBean.class);
                        if(myAddressActivity!=null){
                            myAddressActivity.onScuess(zxAddressListBean);
                        }
                    }
                } catch (Exception e) {
                    // Reached for read or parse errors and for exceptions thrown by the view
                    // callback; in these cases the view gets no onFaile.
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            // Only failures raised by the observable arrive here; getMessage() can be null, and it
            // is forwarded unchanged.
            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"1227==========");
                if(myAddressActivity!=null){
                    myAddressActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Passes both maps to getData, maps the reply to RegistBean, and reports only to
     * editAddressActivity.
     */
    public  void addAddress(Map<String, Object> params, Map<String, Object> fields){
        rxJavaDataImp.getData("https://api.school.example/person/add_address", params,fields, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.e("tag", "onNext: "+string );
                    if(!(TextUtils.isEmpty(string))){
                        JSONObject obj = JSONObject.parseObject(string.trim());
                        if (obj.containsKey("error_code")) {
                            int errorcode = (int) obj.get("error_code");
                            String msg = obj.getString("msg");
                            // The same -5 rule as getAddress, but the redirect happens only when
                            // the presenter holds editAddressActivity; otherwise the reply is
                            // silently dropped.
                            if (errorcode == -5) {
                                if (editAddressActivity != null) {
                                    editAddressActivity.startLogin(BaseApp.activity, msg);
                                }
                                return;  //防止继续执行
                            }
                        }
                        // Add, update and delete all deliver a RegistBean through the same
                        // onScuess, so the edit screen cannot tell from the type which request
                        // answered.
                        RegistBean registBean = new Gson().fromJson(string, RegistBean.class);
                        if(editAddressActivity!=null){
                            editAddressActivity.onScuess(registBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"2228==========");
                if(editAddressActivity!=null){
                    editAddressActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Differs from addAddress only in endpoint and log text; the reply reaches the edit screen
     * through the same onScuess(RegistBean).
     */
    public  void updateAddress(Map<String, Object> params, Map<String, Object> fields){
        rxJavaDataImp.getData("https://api.school.example/person/update_address", params,fields, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.e("tag", "onNext: "+string );
                    if(!(TextUtils.isEmpty(string))){
                        JSONObject obj = JSONObject.parseObject(string.trim());
                        if (obj.containsKey("error_code")) {
                            int errorcode = (int) obj.get("error_code");
                            String msg = obj.getString("msg");
                            if (errorcode == -5) {
                                if (editAddressActivity != null) {
                                    editAddressActivity.startLogin(BaseApp.activity, msg);
                                }
                                return;  //防止继续执行
                            }
                        }
                        RegistBean registBean = new Gson().fromJson(string, RegistBean.class);
                        if(editAddressActivity!=null){
                            editAddressActivity.onScuess(registBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"2229==========");
                if(editAddressActivity!=null){
                    editAddressActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Uses the same handling and the same callbacks as addAddress and updateAddress, so the edit
     * screen must track which request it sent.
     */
    public  void deleteAddress(Map<String, Object> params, Map<String, Object> fields){
        rxJavaDataImp.getData("https://api.school.example/person/del_address", params,fields, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.e("tag", "onNext: "+string );
                    // An empty reply to a delete is ignored here just as in the other handlers,
                    // with no success or failure reported.
                    if(!(TextUtils.isEmpty(string))){
                        JSONObject obj = JSONObject.parseObject(string.trim());
                        if (obj.containsKey("error_code")) {
                            int errorcode = (int) obj.get("error_code");
                            String msg = obj.getString("msg");
                            if (errorcode == -5) {
                                if (editAddressActivity != null) {
                                    editAddressActivity.startLogin(BaseApp.activity, msg);
                                }
                                return;  //防止继续执行
                            }
                        }
                        RegistBean registBean = new Gson().fromJson(string, RegistBean.class);
                        if(editAddressActivity!=null){
                            editAddressActivity.onScuess(registBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"2230==========");
                if(editAddressActivity!=null){
                    editAddressActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
