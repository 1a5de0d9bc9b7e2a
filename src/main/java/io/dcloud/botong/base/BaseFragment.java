/*
 * Mirrors BaseActivity for fragments. It inflates R.layout.screen as its view and hands line, rows
 * and input to BaseActivity's static helpers, with getView() as the root and its own lines map.
 * Because the helpers need that view, they work only after onCreateView has returned it.
 */
package io.dcloud.botong.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;

import io.dcloud.botong.R;
import io.dcloud.botong.activity.zxlogin.ZXRegisterActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The fragments' side of BaseActivity: the presenters' two callbacks, and results shown as text. */
public class BaseFragment extends Fragment {
    /**
     * A map of its own, so the fragment's lines do not mix with the host activity's.
     */
    private final Map<String, Object> lines = new LinkedHashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        return inflater.inflate(R.layout.screen, container, false);
    }

    public void onFaile(String msg) {
        BaseApp.toast(msg);
    }

    public void startLogin(Activity activity, String msg) {
        BaseApp.toast(msg);
        activity.startActivity(new Intent(activity, ZXRegisterActivity.class).putExtra("msg", msg));
    }

    protected void line(String label, Object value) {
        BaseActivity.line(getView(), lines, label, value);
    }

    protected void rows(List<?> rows, AdapterView.OnItemClickListener click) {
        // Wraps plain rows in a simple text adapter; the overload below takes any ListAdapter,
        // such as a TextAdapter.
        rows(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows), click);
    }

    protected void rows(ListAdapter adapter, AdapterView.OnItemClickListener click) {
        BaseActivity.rows(getView(), adapter, click);
    }

    protected EditText input(String hint, String action, View.OnClickListener click) {
        return BaseActivity.input(getView(), hint, action, click);
    }
}
