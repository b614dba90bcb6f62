/*
 * Drives publishing an entrust under Robolectric, from the user centre through the publish form's
 * pages to order_submit. The results are then checked with direct requests such as the entrust,
 * detail and template queries. publishFromTemplate opens the form and loads a chosen template into
 * it; nextPage advances the pager and asserts it moved; ownEntrustNo finds the new entrust by its
 * title. nextPage is also used by OrderTemplateTest. The tests cover the deposits for each side,
 * the page validation messages, filling the form from a delivery note, and hiding the publish
 * button from a trader without that right.
 */
package gnnt.MEBS.espot.m6;

import static gnnt.MEBS.espot.m6.UserCentre.confirm;
import static gnnt.MEBS.espot.m6.UserCentre.fromUserCentre;
import static gnnt.MEBS.espot.m6.UserCentre.open;
import static gnnt.MEBS.espot.m6.UserCentre.send;
import static gnnt.MEBS.espot.m6.UserCentre.shown;
import static gnnt.MEBS.testsupport.Screen.list;
import static gnnt.MEBS.testsupport.Screen.rowOf;
import static gnnt.MEBS.testsupport.Screen.rows;
import static gnnt.MEBS.testsupport.Screen.tapRow;
import static gnnt.MEBS.testsupport.Screen.type;
import static gnnt.MEBS.testsupport.StandIn.runFor;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import gnnt.MEBS.espot.m6.activity.DeliveryNoteSelectActivity;
import gnnt.MEBS.espot.m6.activity.EntrustPublishActivity;
import gnnt.MEBS.espot.m6.activity.MainActivity;
import gnnt.MEBS.espot.m6.activity.OrderTemplateActivity;
import gnnt.MEBS.espot.m6.vo.request.CommodityPersonalOderDetailReqVO;
import gnnt.MEBS.espot.m6.vo.request.EntrustQueryReqVO;
import gnnt.MEBS.espot.m6.vo.request.TemplateReqVO;
import gnnt.MEBS.espot.m6.vo.response.CommodityPersonalOderDetailRepVO;
import gnnt.MEBS.espot.m6.vo.response.EntrustQueryRepVO;
import gnnt.MEBS.espot.m6.vo.response.TemplateRepVO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Job: publish an entrust (EntrustPublishActivity from the user centre's title button: BI / TI / DI pages,
 * preload from a template, a picture through ImageSelectorActivity after the storage permission, order_submit and
 * "add to template"); the form's own messages for an empty title or quantity; and the rule it rests on: the
 * buyer's and seller's deposits (breed default or the firm's own setting, per unit or as a rate of the value).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishEntrustTest {

    @After
    public void tearDown() {
        // Resets the login after each test, since several tests here log in as different traders.
        EspotLogin.reset();
    }

    /** The user centre's publish button, then the template chosen through the title's template button. */
    static EntrustPublishActivity publishFromTemplate(MainActivity main, String template) throws Exception {
        // title_right_button opens the publish form from the user centre; on that form the same id
        // is the template button.
        EntrustPublishActivity publish = fromUserCentre(main, R.id.title_right_button); // 发布委托
        publish.findViewById(R.id.title_right_button).performClick(); // 模板
        // The template button starts the chooser for a result. The chooser finishes as soon as a
        // row is tapped, and its result is handed back by hand because Robolectric does not route
        // it.
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        OrderTemplateActivity templates = open(pick.intent);
        final ListView rows = list(templates.getWindow().getDecorView(), R.id.lv_template);
        waitFor("the templates", () -> rowOf(rows, template) >= 0);
        tapRow(rows, template);
        assertTrue(templates.isFinishing());
        shadowOf(publish).receiveResult(pick.intent, shadowOf(templates).getResultCode(),
                shadowOf(templates).getResultIntent());
        final EditText title = publish.findViewById(R.id.et_commodity_title);
        // The template's detail arrives asynchronously after the result, so the helper returns
        // only once the title matches.
        waitFor("the template's data", () -> template.equals(title.getText().toString()));
        return publish;
    }

    /**
     * Clicks a page's next button, runs pending work briefly and asserts that the pager moved
     * exactly one page forward; a validation error that keeps the page therefore fails here.
     */
    static void nextPage(EntrustPublishActivity publish, int button) throws Exception {
        int page = publish.mViewPager.getCurrentItem();
        publish.findViewById(button).performClick();
        runFor(50);
        assertEquals(page + 1, publish.mViewPager.getCurrentItem());
    }

    /**
     * Returns the number of the current user's entrust whose title matches exactly, among at most
     * 100 rows, or null when none matches; unique titles make the first match the right one.
     */
    static String ownEntrustNo(String title) throws Exception {
        EntrustQueryReqVO q = new EntrustQueryReqVO();
        q.setUserID(UserCentre.userId());
        q.setSessionID(UserCentre.sessionId());
        q.setCurrentOrHistroy((short) 1);
        q.setBuySell((short) 3);
        q.setEntrustState((short) -1);
        q.setPageSize(100);
        EntrustQueryRepVO rep = send(q);
        for (EntrustQueryRepVO.EntrustInfo e : rep.getResultList().getEntrustInfoList()) {
            if (title.equals(e.getEntrustTitle())) return e.getEntrustNo();
        }
        return null;
    }

    @Test
    public void publishesFromATemplateWithAPictureAndAddsItToTheTemplates() throws Exception {
        MainActivity main = EspotLogin.mainLoggedIn("demo", "123456");
        EntrustPublishActivity publish = publishFromTemplate(main, "系统模板：螺纹钢销售");
        View root = publish.getWindow().getDecorView();
        assertTrue(((RadioButton) root.findViewById(R.id.rb_sell)).isChecked());
        assertEquals("钢材-螺纹钢", shown(root, R.id.tv_commodity_type));
        String title = "发布测试 " + System.nanoTime();
        type(root.findViewById(R.id.et_commodity_title), title);

        // a picture: storage permission granted, then the picker's result (request 66, "outputList")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission is granted first, so the click goes straight to the picker instead of a
        // permission request.
        root.findViewById(R.id.iv_add_picture).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(publish).getNextStartedActivityForResult();
        // The picker is a library activity, so it is identified by class name.
        assertEquals("com.yongchun.library.view.ImageSelectorActivity", picker.intent.getComponent().getClassName());
        File picture = new File(publish.getCacheDir(), "rebar.png");
        // A real 40x30 PNG is written to the cache, so the returned path points at a readable
        // image for the upload.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        // Mimics the picker's answer: RESULT_OK with the chosen paths under outputList.
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("outputList", paths));
        runFor(50);

        nextPage(publish, R.id.tv_next_first);
        // Price 3600 and quantity 100 come from the template, the same figures the deposit test
        // computes with.
        assertEquals("3600", shown(root, R.id.et_commodity_price));
        assertEquals("100", shown(root, R.id.et_entrust_num));
        nextPage(publish, R.id.tv_next_second);
        ((CheckBox) root.findViewById(R.id.cb_add_template)).setChecked(true);
        // Publishing before the terms box is ticked must stop with the form's toast, before any
        // request.
        root.findViewById(R.id.tv_click_publish).performClick();
        assertEquals("请确认同意市场条款", UserCentre.toast()); // the form's own message first
        ((CheckBox) root.findViewById(R.id.cb_agree_term)).setChecked(true);
        root.findViewById(R.id.tv_click_publish).performClick();
        confirm("委托发布成功");
        assertTrue(publish.isFinishing());

        // on the server: an open sell entrust with the picture and the template's properties, and a new template
        String no = ownEntrustNo(title);
        // Null here means no entrust with this run's title reached the server.
        assertNotNull(no);
        CommodityPersonalOderDetailReqVO d = new CommodityPersonalOderDetailReqVO();
        d.setUserID(UserCentre.userId());
        d.setSessionID(UserCentre.sessionId());
        d.setOrderID(no);
        d.setQueryType("0");
        CommodityPersonalOderDetailRepVO detail = send(d);
        assertEquals(1, detail.getResultList().getORP().size());
        boolean spec = false;
        for (CommodityPersonalOderDetailRepVO.CommodityProperty p : detail.getResultList().getCommodityPropertyList()) {
            // |= keeps a match once found; the loop passes if any property has both this name and
            // the value Φ16.
            spec |= "规格".equals(p.getPropertyName()) && "Φ16".equals(p.getPropertyValue());
        }
        assertTrue(spec);
        TemplateReqVO t = new TemplateReqVO();
        t.setUserID(UserCentre.userId());
        t.setSessionID(UserCentre.sessionId());
        t.setType("2");
        t.setPageCount(100);
        TemplateRepVO mine = send(t);
        boolean saved = false;
        // With the add-template box ticked, publishing must also have saved a template under the
        // entrust's title.
        for (TemplateRepVO.TemplateInfo i : mine.getResultList().getTemplateList()) saved |= title.equals(i.getTitle());
        assertTrue(saved);
    }

    @Test
    public void anEmptyTitleOrQuantityShowsTheFormsOwnMessageAndKeepsThePage() throws Exception {
        MainActivity main = EspotLogin.mainLoggedIn("demo", "123456");
        EntrustPublishActivity publish = publishFromTemplate(main, "系统模板：玉米采购");
        View root = publish.getWindow().getDecorView();
        EditText title = root.findViewById(R.id.et_commodity_title);

        // A title of only spaces must count as empty, so the check has to trim before testing.
        title.setText("  ");
        root.findViewById(R.id.tv_next_first).performClick();
        runFor(20);
        assertEquals("不能为空", String.valueOf(title.getError()));
        // The pager stays on page 0 when validation fails.
        assertEquals(0, publish.mViewPager.getCurrentItem());

        title.setText("求购玉米");
        nextPage(publish, R.id.tv_next_first);
        EditText quantity = root.findViewById(R.id.et_entrust_num);
        quantity.setText("");
        root.findViewById(R.id.tv_next_second).performClick();
        runFor(20);
        assertEquals("不能为空", String.valueOf(quantity.getError()));
        // An empty quantity likewise keeps the pager on page 1.
        assertEquals(1, publish.mViewPager.getCurrentItem());

        // a delay too long for a number gets the range message, as 100000 does
        quantity.setText("50");
        nextPage(publish, R.id.tv_next_second);
        EditText delay = root.findViewById(R.id.et_delay_delivery_time);
        // Eleven digits exceed the int range (2147483647), yet the form must still report its
        // 99999 limit instead of failing on the parse.
        delay.setText("12345678901");
        root.findViewById(R.id.tv_click_publish).performClick();
        runFor(20);
        assertEquals("最大值为99999", String.valueOf(delay.getError()));
        // The form stays open because the range error blocks publishing.
        assertFalse(publish.isFinishing());
    }

    @Test
    public void depositsFollowTheBreedDefaultOrTheFirmsOwnSettingPerUnitOrAsARate() throws Exception {
        MainActivity main = EspotLogin.mainLoggedIn("demo", "123456");
        // rebar (breed 钢材: default rate 5%; demo's firm sets its own 4%), selling 100 t at 3600
        EntrustPublishActivity publish = publishFromTemplate(main, "系统模板：螺纹钢销售");
        View root = publish.getWindow().getDecorView();
        assertEquals("18000.00", shown(root, R.id.et_buyer_deposit));  // 3600 x 100 x 5%
        assertEquals("14400.00", shown(root, R.id.et_seller_deposit)); // own side: 3600 x 100 x 4%
        // buying instead: the firm's own setting moves to the buyer's side
        ((RadioButton) root.findViewById(R.id.rb_buy)).setChecked(true);
        runFor(20);
        // Buying moves the firm's own rate to the buyer: 3600 x 100 x 4% = 14400, and the seller
        // gets the 5% default of 18000.
        assertEquals("14400.00", shown(root, R.id.et_buyer_deposit));
        assertEquals("18000.00", shown(root, R.id.et_seller_deposit));
        // Finished so that the second publishFromTemplate works on a new form rather than this
        // one.
        publish.finish();

        // copper (breed 有色金属: default 200 per t; demo's firm sets 150 per t), selling 10 t
        EntrustPublishActivity copper = publishFromTemplate(main, "我的模板：铜销售");
        View c = copper.getWindow().getDecorView();
        // Per unit: the buyer pays the breed default, 200 x 10 t = 2000, and the selling firm its
        // own 150 x 10 t = 1500.
        assertEquals("2000.00", shown(c, R.id.et_buyer_deposit));
        assertEquals("1500.00", shown(c, R.id.et_seller_deposit));
    }

    @Test
    public void sellingADeliveryNoteFillsTheFormFromTheBill() throws Exception {
        MainActivity main = EspotLogin.mainLoggedIn("demo", "123456");
        // Opened directly with no template, so the form starts empty apart from what the bill
        // fills in.
        EntrustPublishActivity publish = open(EntrustPublishActivity.getStartIntent(main, 3, null));
        View root = publish.getWindow().getDecorView();
        ((RadioButton) root.findViewById(R.id.rb_sell)).setChecked(true);
        // The delivery-note section must be visible once sell is chosen.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_related_to_delivery_note_all).getVisibility());
        root.findViewById(R.id.rl_related_to_delivery_note).performClick();
        ShadowActivity.IntentForResult toBills = shadowOf(publish).getNextStartedActivityForResult();
        DeliveryNoteSelectActivity bills = open(toBills.intent);
        final ListView rows = list(bills.getWindow().getDecorView(), R.id.lv_entrust_publish_delivery_note);
        waitFor("the bills", () -> rowOf(rows, "BL101") >= 0);
        assertTrue(rows(rows).toString(), rowOf(rows, "普通仓单") >= 0);
        assertEquals(-1, rowOf(rows, "BL201")); // another firm's bill
        tapRow(rows, "BL101");
        shadowOf(publish).receiveResult(toBills.intent, shadowOf(bills).getResultCode(), shadowOf(bills).getResultIntent());
        // The bill's detail loads asynchronously, so the other fields are checked only after the
        // note label shows.
        waitFor("the bill's detail", () -> "螺纹钢(BL101)".equals(shown(root, R.id.tv_related_to_delivery_note)));
        assertEquals("Φ16螺纹钢仓单", shown(root, R.id.et_commodity_title));
        assertEquals("钢材-螺纹钢", shown(root, R.id.tv_commodity_type));
        // Fields taken from the bill are disabled, so commodity type and quantity 300 cannot be
        // changed by hand.
        assertFalse(root.findViewById(R.id.rl_commodity_type).isEnabled());
        assertEquals("300", shown(root, R.id.et_entrust_num));
        assertFalse(root.findViewById(R.id.et_entrust_num).isEnabled());
    }

    @Test
    public void theUserCentreHidesThePublishButtonFromATraderWithoutThatRight() throws Exception {
        MainActivity main = EspotLogin.mainLoggedIn("T005", "555555");
        main.findViewById(R.id.rb_main_user).performClick();
        runFor(50);
        // Without the publish right, the title's right button is hidden while the left one stays.
        assertEquals(View.GONE, main.findViewById(R.id.title_right_button).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.title_left_button).getVisibility());
        // The first login is reset before the second trader logs in, so the user centre reflects
        // demo's rights alone.
        EspotLogin.reset();
        main = EspotLogin.mainLoggedIn("demo", "123456");
        main.findViewById(R.id.rb_main_user).performClick();
        runFor(50);
        assertEquals(View.VISIBLE, main.findViewById(R.id.title_right_button).getVisibility());
    }
}
