/*
 * Lists the user's addresses under a count line, and opens EditAddressActivity empty from the
 * button or filled from a tapped row. The list is requested in onResume, so it loads on the first
 * show and again each time the editor closes.
 */
package io.dcloud.botong.activity.zxmy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import io.dcloud.botong.R;
import io.dcloud.botong.base.BaseActivity;
import io.dcloud.botong.bean.zxmy.ZXAddressListBean;
import io.dcloud.botong.presenter.my.ZXAddressPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** My addresses: a tap edits one, the button adds one. */
public class MyAddressActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen);
        Button add = findViewById(R.id.action);
        add.setText("新增地址");
        add.setVisibility(View.VISIBLE);
        // No extras are passed, so the editor shows only its add button.
        add.setOnClickListener(v -> startActivity(new Intent(this, EditAddressActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        new ZXAddressPresenter(this).getAddress(new HashMap<>());
    }

    public void onScuess(Object o) {
        if (o instanceof ZXAddressListBean) {
            List<ZXAddressListBean.DataBean> addresses = ((ZXAddressListBean) o).data;
            List<String> rows = new ArrayList<>();
            // Each row is the name and phone, with the address on a second line.
            for (ZXAddressListBean.DataBean a : addresses) {
                rows.add(a.name + " " + a.phone + "\n" + a.address);
            }
            line("收货地址: ", rows.isEmpty() ? "暂无地址" : rows.size() + "个");
            rows(rows, (parent, view, position, id) -> {
                // addresses is the list the rows were built from, so a position picks the matching
                // entry.
                ZXAddressListBean.DataBean a = addresses.get(position);
                // The extra keys match the editor's field ids, which it reads back by resource
                // name.
                startActivity(new Intent(this, EditAddressActivity.class).putExtra("id", a.id)
                        .putExtra("name", a.name).putExtra("phone", a.phone).putExtra("address", a.address));
            });
        }
    }
}
