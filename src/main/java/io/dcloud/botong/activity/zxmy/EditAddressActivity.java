/*
 * Fills the name, phone and address fields from extras of the same names, and uses the presence of
 * "id" to choose the buttons: add for a new address, save and delete for an existing one. Each
 * button sends the current fields through ZXAddressPresenter. The RegistBean answer is toasted
 * and, when err is 0, closes the screen, after which MyAddressActivity reloads its list in
 * onResume.
 */
package io.dcloud.botong.activity.zxmy;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import io.dcloud.botong.R;
import io.dcloud.botong.base.BaseActivity;
import io.dcloud.botong.bean.RegistBean;
import io.dcloud.botong.presenter.my.ZXAddressPresenter;

import java.util.HashMap;

/** Adds an address, or with the extra "id" changes or deletes that one; closes once the server takes it. */
public class EditAddressActivity extends BaseActivity {
    private ZXAddressPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_address);
        presenter = new ZXAddressPresenter(this);
        boolean edit = getIntent().hasExtra("id");
        // Each view's resource entry name is the extra's key; for example, R.id.phone reads the
        // extra "phone".
        for (int field : new int[]{R.id.name, R.id.phone, R.id.address}) {
            ((EditText) findViewById(field)).setText(getIntent().getStringExtra(getResources().getResourceEntryName(field)));
        }
        findViewById(R.id.add).setVisibility(edit ? View.GONE : View.VISIBLE);
        findViewById(R.id.save).setVisibility(edit ? View.VISIBLE : View.GONE);
        findViewById(R.id.delete).setVisibility(edit ? View.VISIBLE : View.GONE);
        findViewById(R.id.add).setOnClickListener(v -> presenter.addAddress(new HashMap<>(), fields()));
        findViewById(R.id.save).setOnClickListener(v -> presenter.updateAddress(new HashMap<>(), fields()));
        findViewById(R.id.delete).setOnClickListener(v -> presenter.deleteAddress(new HashMap<>(), fields()));
    }

    private HashMap<String, Object> fields() {
        HashMap<String, Object> fields = new HashMap<>();
        // id is added only when editing, so an add request has no id key; save and delete send the
        // field values too.
        if (getIntent().hasExtra("id")) {
            fields.put("id", getIntent().getIntExtra("id", 0));
        }
        for (int field : new int[]{R.id.name, R.id.phone, R.id.address}) {
            // Values are trimmed, so a field holding only spaces is sent as an empty string.
            fields.put(getResources().getResourceEntryName(field), ((EditText) findViewById(field)).getText().toString().trim());
        }
        return fields;
    }

    public void onScuess(Object o) {
        if (o instanceof RegistBean) {
            // onFaile is used here as a toast, for success and failure messages alike.
            onFaile(((RegistBean) o).msg);
            if (((RegistBean) o).err == 0) {
                finish();
            }
        }
    }
}
