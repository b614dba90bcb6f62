/*
 * Drives the order-template screens end to end under Robolectric, logged in through EspotLogin
 * against the server that its requests reach. The first test saves a sell template with a
 * template_submit request and finds it in the user's list. It then edits the template's price on
 * the publish form, sees the list reload with the new price, and deletes it. The second test opens
 * a system template on the publish form, then logs in as another trader. It checks that the
 * chooser refuses templates of a side that trader may not publish. The login is reset after each
 * test, so each test must log in itself.
 */
package gnnt.MEBS.espot.m6;

import static gnnt.MEBS.espot.m6.UserCentre.confirm;
import static gnnt.MEBS.espot.m6.UserCentre.fromUserCentre;
import static gnnt.MEBS.espot.m6.UserCentre.next;
import static gnnt.MEBS.espot.m6.UserCentre.openBeforeTheReply;
import static gnnt.MEBS.espot.m6.UserCentre.send;
import static gnnt.MEBS.espot.m6.UserCentre.shown;
import static gnnt.MEBS.testsupport.Screen.list;
import static gnnt.MEBS.testsupport.Screen.rowOf;
import static gnnt.MEBS.testsupport.Screen.rows;
import static gnnt.MEBS.testsupport.Screen.tapInRow;
import static gnnt.MEBS.testsupport.Screen.tapRow;
import static gnnt.MEBS.testsupport.Screen.text;
import static gnnt.MEBS.testsupport.Screen.type;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import gnnt.MEBS.espot.m6.activity.EntrustPublishActivity;
import gnnt.MEBS.espot.m6.activity.MainActivity;
import gnnt.MEBS.espot.m6.activity.OrderTemplateActivity;
import gnnt.MEBS.espot.m6.vo.request.TemplateAddOrUpdateReqVO;
import gnnt.MEBS.espot.m6.vo.response.TemplateAddOrUpdateRepVO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job: order templates (OrderTemplateActivity from the user centre: my and system lists, open, edit through
 * EntrustPublishActivity, delete; template_query / template_detail_query / template_submit / template_cancel);
 * and the rule it rests on: the chooser keeps a trader from a template of a side it has no right to publish.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTemplateTest {

    @After
    public void tearDown() {
        // Runs after every test so that the next test starts from a fresh login instead of this
        // test's user and session.
        EspotLogin.reset();
    }

    /** A sell template of rebar for the logged-in user's firm, saved with the app's template_submit VO. */
    static void saveTemplate(String title) throws Exception {
        // The request carries the current user's id and session, so a call to
        // EspotLogin.mainLoggedIn must come before this helper.
        TemplateAddOrUpdateReqVO t = new TemplateAddOrUpdateReqVO();
        t.setUserID(UserCentre.userId());
        t.setSessionID(UserCentre.sessionId());
        // "2" is the side the edit test later expects to show as the checked sell button.
        t.setBuyOrSell("2");
        t.setOrderTitle(title);
        t.setClassID("1");
        t.setBreedID("101");
        t.setQuantityUnit("吨");
        t.setIsRelateDeliveryNote("0");
        // Properties are a JSON array of entries; the edit flow reads them back through
        // template_detail_query.
        t.setProperties("[{\"T\":\"1\",\"P\":\"规格\",\"N\":\"Φ20\"},{\"T\":\"1\",\"P\":\"材质\",\"N\":\"HRB400\"}]");
        t.setPrice("3650");
        t.setQuantity("80");
        t.setMinQuantity("10");
        t.setTradeUnit("10");
        t.setTradeWay("2");
        t.setPaySecurityDeposit("1");
        t.setVaildHours("48");
        t.setDepositPayTerm("24");
        t.setSettlementType("0");
        t.setSettlementAddressType("1");
        t.setSettlementWareID("2");
        t.setSettlementDayType("0");
        t.setSettlementTerm("72");
        // Both deposits match the rebar rates the deposit test describes: 3650 x 80 = 292000, at
        // 5% that is 14600, and at 4% it is 11680.
        t.setBuyerSecurityDeposit("14600");
        t.setSellerSecurityDesposit("11680");
        t.setCodicil("款到发货");
        TemplateAddOrUpdateRepVO rep = send(t);
        // A nonzero return code fails the test here, with the server's message, before any screen
        // opens.
        assertEquals(rep.getResult().getRetMessage(), 0, rep.getResult().getRetCode());
    }

    /**
     * Polls the template list until a row containing the text appears, so callers only see the
     * list after the template query has answered, then returns that same ListView for later
     * lookups.
     */
    static ListView shownRows(OrderTemplateActivity screen, final String text) throws Exception {
        final ListView rows = list(screen.getWindow().getDecorView(), R.id.lv_template);
        waitFor("a template " + text, () -> rowOf(rows, text) >= 0);
        return rows;
    }

    @Test
    public void myTemplateIsEditedAndComesBackAsSavedThenDeleted() throws Exception {
        MainActivity main = EspotLogin.mainLoggedIn("demo", "123456");
        // nanoTime keeps the title unique, so rows left behind by earlier runs cannot match this
        // one.
        String title = "模板 " + System.nanoTime();
        saveTemplate(title);
        OrderTemplateActivity mine = fromUserCentre(main, R.id.tv_user_my_template);
        assertTrue(text(mine.findViewById(R.id.titleBar)).contains(mine.getString(R.string.template_user)));
        ListView rows = shownRows(mine, title);
        // The user's own list must hold no system templates; rowOf returns -1 when no row matches.
        assertEquals(-1, rowOf(rows, "系统模板"));

        // edit: the publish form in template mode, filled from template_detail_query
        tapInRow(rows, title, R.id.tv_template_editor);
        // The edit button starts the publish form for a result, which is later handed back to this
        // list.
        ShadowActivity.IntentForResult toEdit = shadowOf(mine).getNextStartedActivityForResult();
        EntrustPublishActivity edit = openBeforeTheReply(toEdit.intent);
        final View form = edit.getWindow().getDecorView();
        // The form fills asynchronously from template_detail_query, so nothing is read until the
        // saved title shows.
        waitFor("the template's data", () -> title.equals(shown(form, R.id.et_commodity_title)));
        assertTrue(text(form.findViewById(R.id.title_bar)).contains("编辑模板"));
        assertTrue(((RadioButton) form.findViewById(R.id.rb_sell)).isChecked());
        // Quantity lives on the second page, so the pager must advance once before it is checked.
        PublishEntrustTest.nextPage(edit, R.id.tv_next_first);
        assertEquals("80", shown(form, R.id.et_entrust_num));
        type(form.findViewById(R.id.et_commodity_price), "3700");
        PublishEntrustTest.nextPage(edit, R.id.tv_next_second);
        // Warehouse id "2", saved in saveTemplate, is shown with its name.
        assertEquals("2-天津港保税库", shown(form, R.id.tv_delivery_warehouse_num));
        form.findViewById(R.id.tv_add_to_template).performClick();
        waitFor("the save", edit::isFinishing);
        // Robolectric does not pass results between activities, so the form's result code and
        // intent are delivered by hand; this is what makes the list show the new price.
        shadowOf(mine).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        final ListView after = list(mine.getWindow().getDecorView(), R.id.lv_template);
        // The list formats prices with grouping and two decimals, so 3700 appears as 3,700.00.
        waitFor("the new price", () -> rowOf(after, "3,700.00") >= 0);

        // delete
        tapInRow(after, title, R.id.tv_template_delete);
        confirm("确定要删除该模板吗");
        waitFor("the row gone", () -> rowOf(after, title) < 0);
    }

    @Test
    public void systemTemplatesOpenAsDetailAndTheChooserChecksThePublishRight() throws Exception {
        MainActivity main = EspotLogin.mainLoggedIn("demo", "123456");
        OrderTemplateActivity system = fromUserCentre(main, R.id.tv_user_system_template);
        ListView rows = shownRows(system, "系统模板：玉米采购");
        // Every row of the system list must start with the system-template prefix; the failure
        // message names the row that does not.
        for (String r : rows(rows)) assertTrue(r, r.startsWith("系统模板"));
        tapRow(rows, "系统模板：玉米采购");
        EntrustPublishActivity view = openBeforeTheReply(next(system));
        final View form = view.getWindow().getDecorView();
        waitFor("the template's data", () -> "系统模板：玉米采购".equals(shown(form, R.id.et_commodity_title)));
        assertEquals("农产品-玉米", shown(form, R.id.tv_commodity_type));
        assertTrue(((RadioButton) form.findViewById(R.id.rb_buy)).isChecked());

        // the chooser (publish form's template button) for a trader without a publish right
        EspotLogin.reset();
        // T005 lacks both publish rights, as the two toasts below show.
        EspotLogin.mainLoggedIn("T005", "555555");
        // opened and turned once (recreated): the restored list still answers taps
        OrderTemplateActivity chooser = Robolectric.buildActivity(OrderTemplateActivity.class,
                OrderTemplateActivity.getStartIntent(RuntimeEnvironment.getApplication(), 3)).setup().recreate().get();
        ListView all = shownRows(chooser, "系统模板：螺纹钢销售");
        tapRow(all, "系统模板：螺纹钢销售");
        // A refused tap shows a toast naming the missing side and leaves the chooser open, even
        // after the recreate above.
        assertEquals(chooser.getString(R.string.template_user_no_sell_right), UserCentre.toast());
        assertFalse(chooser.isFinishing());
        tapRow(all, "系统模板：玉米采购");
        assertEquals(chooser.getString(R.string.template_user_no_buy_right), UserCentre.toast());
        assertFalse(chooser.isFinishing());
        // No tap set a result, so it stays RESULT_CANCELED and the publish form would receive no
        // template.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
    }
}
