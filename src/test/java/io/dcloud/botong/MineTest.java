/*
 * Checks the personal screens: the address list and its editor for adding, changing and deleting,
 * name and phone with the new-reply flag, asking a question with a picture, and following up a
 * question. Each change is checked twice: by the toast on the editing screen, and by reopening the
 * list so its reload must show the change.
 */
package io.dcloud.botong;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import io.dcloud.botong.activity.zxmy.MyAddressActivity;
import io.dcloud.botong.fragment.question.ZXAskQuesFragment;
import io.dcloud.botong.fragment.question.ZXQuesListFragment;
import io.dcloud.botong.fragment.zxmy.ZXMineFragment;
import io.dcloud.botong.stub.Screens;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class MineTest extends ScreenTest {

    /** Opens the address editor the way the address list does: by its button, or a tap on a row. */
    private static Activity edit(Activity list, String row) throws Exception {
        // A null row means the add button; otherwise the address row holding those words is
        // tapped.
        if (row == null) {
            Screens.click(list, "新增地址");
        } else {
            Screens.tap(list, row);
        }
        // The click or tap started the editor; getNextStartedActivity takes its intent, and
        // Screens.open sets the editor up.
        return Screens.open(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void addsAnAddressWithEveryField() throws Exception {
        Activity list = open(MyAddressActivity.class, "收货地址: 2个", "北京市海淀区学院路1号");
        Activity editor = edit(list, null);
        Screens.type(editor, "收货人", "王五");
        Screens.type(editor, "地址", "杭州市西湖区文三路3号");
        Screens.click(editor, "添加");
        // The phone is still empty, so the add must be refused and the editor must stay open.
        shows(editor, "[toast] 收货人、电话和地址都不能为空");
        assertFalse(editor.isFinishing());
        Screens.type(editor, "电话", "13700000003");
        Screens.click(editor, "添加");
        shows(editor, "[toast] 添加成功");
        // Only a successful add finishes the editor.
        assertTrue(editor.isFinishing());
        // The count goes from the 2 addresses at the start to 3.
        shows(Screens.open(MyAddressActivity.class), "收货地址: 3个", "王五 13700000003\n杭州市西湖区文三路3号");
    }

    @Test
    public void changesAnAddress() throws Exception {
        Activity editor = edit(open(MyAddressActivity.class, "上海市徐汇区"), "上海市徐汇区");
        // texts shows a field as [hint: text], so this checks that the editor arrives filled with
        // the tapped address.
        assertTrue(Screens.texts(editor).contains("[地址: 上海市徐汇区漕溪路2号]"));
        Screens.type(editor, "地址", "上海市闵行区1号");
        Screens.click(editor, "保存");
        shows(editor, "[toast] 修改成功");
        shows(Screens.open(MyAddressActivity.class), "上海市闵行区1号");
    }

    @Test
    public void deletesAnAddress() throws Exception {
        Activity editor = edit(open(MyAddressActivity.class, "上海市徐汇区"), "上海市徐汇区");
        Screens.click(editor, "删除");
        shows(editor, "[toast] 删除成功");
        // One of the 2 addresses is gone, so the count reads 1 and the deleted street is absent.
        assertFalse(shows(Screens.open(MyAddressActivity.class), "收货地址: 1个").contains("上海市徐汇区"));
    }

    @Test
    public void showsMyNamePhoneAndNewReplies() throws Exception {
        open(ZXMineFragment.class, "姓名: 张三", "手机: 13800000001", "答疑: 有新回复");
        // Opening the question list is what clears the new-reply flag, as the third opening
        // checks.
        open(ZXQuesListFragment.class, "按复利公式逐期计算");
        assertFalse(Screens.texts(open(ZXMineFragment.class, "姓名: 张三")).contains("有新回复"));
    }

    @Test
    public void asksAQuestionWithAPicture() throws Exception {
        Activity screen = open(ZXAskQuesFragment.class, "一级建造师", "二级建造师");
        Screens.click(screen, "提交问题");
        shows(screen, "[toast] 请选择项目并填写问题");
        File picture = File.createTempFile("picture", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4, 5});
        Screens.click(screen, "选择图片");
        // pick answers the request for a result that the 选择图片 click started, returning RESULT_OK
        // and the file's URI.
        Screens.pick(screen, picture);
        // The screen is expected to show the picture's address as the stub answers it after the
        // upload.
        shows(screen, "图片: https://api.school.example/blem/file/1-5.jpg");
        Screens.type(screen, "问题内容", "工程经济第二章怎么学？");
        Screens.click(screen, "提交问题");
        shows(screen, "[toast] 提交成功");
        shows(Screens.open(ZXQuesListFragment.class), "问: 工程经济第二章怎么学？\n图片: https://api.school.example/blem/file/1-5.jpg");
    }

    @Test
    public void followsUpAQuestion() throws Exception {
        Activity screen = open(ZXQuesListFragment.class, "张三的问题", "问: 法规第三章哪些是重点？\n答: 暂无回答", "问: 资金时间价值怎么计算？");
        Screens.click(screen, "追问");
        // An empty follow-up must be refused before the filled one is sent.
        shows(screen, "[toast] 追问内容不能为空");
        Screens.type(screen, "追问内容", "还有例题吗？");
        Screens.click(screen, "追问");
        shows(screen, "[toast] 追问成功");
        // On reload, the follow-up must appear under the unanswered question it belongs to.
        shows(Screens.open(ZXQuesListFragment.class), "问: 法规第三章哪些是重点？\n答: 暂无回答\n追问: 还有例题吗？");
    }
}
