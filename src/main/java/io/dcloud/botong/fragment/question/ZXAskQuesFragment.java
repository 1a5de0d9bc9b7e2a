/*
 * Lets the user pick a project, write a question and attach one image, then sends all three. The
 * image goes first: the pick button opens the system content picker, onActivityResult reads the
 * chosen file into memory and uploads it, and a successful UploadFileBean reply stores the
 * returned URL in image. The submit button then reads the spinner, the text field and image, and
 * posts them together. All replies come back through onScuess, which branches on their runtime
 * type; a ProjectBean reply fills the spinner, and projects must stay in step with it.
 */
package io.dcloud.botong.fragment.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import io.dcloud.botong.R;
import io.dcloud.botong.base.BaseApp;
import io.dcloud.botong.base.BaseFragment;
import io.dcloud.botong.bean.RedStatusBean;
import io.dcloud.botong.bean.RegistBean;
import io.dcloud.botong.bean.UploadFileBean;
import io.dcloud.botong.bean.zxcourse.ZXCourseProlistBean;
import io.dcloud.botong.bean.zxmy.ProjectBean;
import io.dcloud.botong.presenter.my.ZXAskQuestionPresenter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Asks a question about a project, with a picture that is uploaded first. */
public class ZXAskQuesFragment extends BaseFragment {
    /**
     * The request code that onActivityResult checks, so results of other requests are ignored.
     */
    private static final int PICK = 1;
    private ZXAskQuestionPresenter presenter;
    /**
     * Spinner position i is projects.get(i), because both are set from the same ProjectBean reply;
     * it stays empty until that reply arrives.
     */
    private List<ZXCourseProlistBean.DataBean> projects = new ArrayList<>();
    /**
     * Starts as "" and only changes on a successful upload, so a question submitted before any
     * upload carries an empty image; a second upload overwrites the first URL.
     */
    private String image = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ask, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        presenter = new ZXAskQuestionPresenter(this);
        // start() comes before the other requests; getRed's reply is the RedStatusBean branch of
        // onScuess.
        presenter.start();
        presenter.getRed(new HashMap<>());
        view.findViewById(R.id.pick).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK));
        view.findViewById(R.id.submit).setOnClickListener(v -> {
            // Spinner returns -1 when nothing is selected, for example before the projects arrive.
            int project = ((Spinner) view.findViewById(R.id.projects)).getSelectedItemPosition();
            HashMap<String, Object> body = new HashMap<>();
            // A -1 position sends an empty pid instead of indexing into projects.
            body.put("pid", project < 0 ? "" : projects.get(project).id);
            body.put("content", ((EditText) view.findViewById(R.id.content)).getText().toString().trim());
            body.put("image", image);
            presenter.submitquesList(new HashMap<>(), body);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, a cancelled pick and a result with no Intent.
        if (requestCode != PICK || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; the whole image ends
            // up in memory.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            RequestBody file = RequestBody.create(MediaType.parse("image/*"), bytes.toByteArray());
            // The form field is always "file" and the file name always "image.jpg", whatever the
            // picked type was.
            presenter.UploadFile(MultipartBody.Part.createFormData("file", "image.jpg", file));
        } catch (IOException e) {
            // A read failure goes to onFaile with the exception's message, and no upload is sent.
            onFaile(e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Stops the presenter before the fragment is torn down.
        presenter.stop();
        super.onDestroy();
    }

    public void onScuess(Object o) {
        if (o instanceof ProjectBean) {
            // The list is replaced, not appended to, so positions match the new adapter built
            // below.
            projects = ((ProjectBean) o).data;
            List<String> names = new ArrayList<>();
            for (ZXCourseProlistBean.DataBean project : projects) {
                names.add(project.name);
            }
            ((Spinner) getView().findViewById(R.id.projects)).setAdapter(
                    new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        } else if (o instanceof RedStatusBean) {
            // Only a status above 0 shows the notice; 0 or less shows nothing.
            if (((RedStatusBean) o).data.status > 0) {
                line("答疑: ", "有新回复");
            }
        } else if (o instanceof UploadFileBean) {
            UploadFileBean upload = (UploadFileBean) o;
            // A null data means the upload failed; the server's msg is shown, and image keeps its
            // earlier value.
            if (upload.data == null) {
                BaseApp.toast(upload.msg);
            } else {
                image = upload.data.url;
                line("图片: ", image);
            }
        } else if (o instanceof RegistBean) {
            // Shows the server's message for the submitted question.
            BaseApp.toast(((RegistBean) o).msg);
        }
    }
}
