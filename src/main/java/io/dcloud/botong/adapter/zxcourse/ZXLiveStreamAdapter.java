/*
 * A tap books through LiveDirePresenter.to_Order with the row's id, and the answer's msg shows as
 * a toast.
 */
package io.dcloud.botong.adapter.zxcourse;

import android.content.Context;

import io.dcloud.botong.adapter.TextAdapter;
import io.dcloud.botong.presenter.live.LiveDirePresenter;

import java.util.HashMap;
import java.util.Map;

/** Upcoming lives of my projects; a tap books one. */
public class ZXLiveStreamAdapter extends TextAdapter {
    public ZXLiveStreamAdapter(Context context) {
        super(context);
    }

    @Override
    protected void click(Map<String, Object> query) {
        new LiveDirePresenter(this).to_Order(new HashMap<>(), query);
    }
}
