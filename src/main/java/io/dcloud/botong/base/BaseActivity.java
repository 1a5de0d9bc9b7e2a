/*
 * Gives every screen the callbacks presenters call, onFaile and startLogin, and helpers that write
 * into R.layout.screen. line keeps a label-to-value map and redraws the whole text view from it;
 * rows sets the list's adapter and tap handler; input reveals the field and its button. The static
 * forms take a root view and a map, so BaseFragment shares them while keeping its own state.
 */
package io.dcloud.botong.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.dcloud.botong.R;
import io.dcloud.botong.activity.zxlogin.ZXRegisterActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What every screen shares: the presenters' two callbacks, and showing results as text in R.layout.screen. */
public class BaseActivity extends Activity {
    /**
     * LinkedHashMap keeps labels in the order they were first added, so a value that changes stays
     * in its place.
     */
    private final Map<String, Object> lines = new LinkedHashMap<>();

    public void onFaile(String msg) {
        BaseApp.toast(msg);
    }

    public void startLogin(Activity activity, String msg) {
        BaseApp.toast(msg);
        // Started from the given activity, not necessarily this one.
        activity.startActivity(new Intent(activity, ZXRegisterActivity.class).putExtra("msg", msg));
    }

    protected void line(String label, Object value) {
        line(getWindow().getDecorView(), lines, label, value);
    }

    protected void rows(List<?> rows, AdapterView.OnItemClickListener click) {
        rows(getWindow().getDecorView(), new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows), click);
    }

    /** Shows the value on the line of its label, in place of what that line showed before. */
    static void line(View root, Map<String, Object> lines, String label, Object value) {
        // The same label overwrites: line("状态: ", 1) and then line("状态: ", 2) leave one line
        // reading 状态: 2.
        lines.put(label, value);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> line : lines.entrySet()) {
            text.append(line.getKey()).append(line.getValue()).append('\n');
        }
        ((TextView) root.findViewById(R.id.text)).setText(text.toString().trim());
    }

    static void rows(View root, ListAdapter adapter, AdapterView.OnItemClickListener click) {
        ListView list = root.findViewById(R.id.list);
        list.setAdapter(adapter);
        // A null listener leaves the rows untappable.
        list.setOnItemClickListener(click);
    }

    /** Shows the screen's one input field and its button. */
    static EditText input(View root, String hint, String action, View.OnClickListener click) {
        EditText input = root.findViewById(R.id.input);
        Button button = root.findViewById(R.id.action);
        input.setHint(hint);
        input.setVisibility(View.VISIBLE);
        button.setText(action);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(click);
        // Returned so the caller can read the typed text inside its click handler.
        return input;
    }
}
