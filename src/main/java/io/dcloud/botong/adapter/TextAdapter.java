/*
 * Pairs each text row with an id held in a parallel list. As its own click listener, it turns a
 * tap at a position into a query holding that row's id and passes it to the subclass's click,
 * which sends a request with this adapter as the receiver. Answers come back to onScuess and
 * onFaile and show as toasts.
 */
package io.dcloud.botong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import io.dcloud.botong.base.BaseApp;
import io.dcloud.botong.bean.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Rows of text, each for one id; a tap hands the row's id to click, whose answer shows as a toast. */
public abstract class TextAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener {
    /**
     * Stays in step with the rows only through add(int, String); a row added by the inherited
     * add(String) alone would shift ids against positions.
     */
    private final List<Integer> ids = new ArrayList<>();

    public TextAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    public void add(int id, String row) {
        ids.add(id);
        add(row);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> query = new HashMap<>();
        query.put("id", ids.get(position));
        click(query);
    }

    /** Sends the request for a tapped row, with query id. */
    protected abstract void click(Map<String, Object> query);

    public void onScuess(Object o) {
        if (o instanceof BaseBean) {
            BaseApp.toast(((BaseBean) o).msg);
        }
    }

    public void onFaile(String msg) {
        BaseApp.toast(msg);
    }
}
