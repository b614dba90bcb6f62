/*
 * Tests three funds screens against figures kept in the server's market model for each trader.
 * trader() reads that model and yuan() formats its numbers the way the screens show them, so
 * expected values are computed from the model. The security-payments test moves money in and out,
 * then follows the same sums into the current-day funds flow. The history test uses demo's seeded
 * flows to check the business filter and the contract search. Lists load asynchronously, so every
 * check polls with waitFor or waits in shownList.
 */
package gnnt.MEBS.espot.m6;

import static gnnt.MEBS.espot.m6.UserCentre.childDialog;
import static gnnt.MEBS.espot.m6.UserCentre.confirm;
import static gnnt.MEBS.espot.m6.UserCentre.fromUserCentre;
import static gnnt.MEBS.espot.m6.UserCentre.open;
import static gnnt.MEBS.espot.m6.UserCentre.pickFromPopup;
import static gnnt.MEBS.espot.m6.UserCentre.shown;
import static gnnt.MEBS.espot.m6.UserCentre.shownList;
import static gnnt.MEBS.espot.m6.UserCentre.shownPage;
import static gnnt.MEBS.testsupport.Screen.rowOf;
import static gnnt.MEBS.testsupport.Screen.rows;
import static gnnt.MEBS.testsupport.Screen.type;
import static gnnt.MEBS.testsupport.StandIn.runFor;
import static gnnt.MEBS.testsupport.StandIn.server;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import gnnt.MEBS.espot.m6.activity.FundsFlowActivity;
import gnnt.MEBS.espot.m6.activity.MainActivity;
import gnnt.MEBS.espot.m6.activity.SecurityPaymentsActivity;
import gnnt.MEBS.stubs.server.EspotMarket;
import gnnt.MEBS.stubs.server.EspotTradeHandlers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * Jobs: funds detail (FundsDetailDialogFragment, firm_funds), security payments (SecurityPaymentsActivity started
 * after login: subscription_query, change_subscription in / out) and funds flow (FundsFlowActivity: fundflow_query
 * with the business filter and the contract search); money moved shows in both lists. The traders are T002
 * (current day) and demo (its seeded history).
 */
@RunWith(RobolectricTestRunner.class)
public class FundsTest {

    @After
    public void tearDown() {
        EspotLogin.reset();
    }

    /**
     * The trader's record on the server side; tests take expected figures from it, and
     * ChangePasswordTest writes to it.
     */
    static EspotMarket.Trader trader(String user) throws Exception {
        return server().group(EspotTradeHandlers.class).market().trader(user);
    }

    /**
     * For example, 12345.6 gives "￥12,345.60"; Locale.US keeps the comma grouping and the dot
     * decimal whatever the default locale is.
     */
    static String yuan(double v) {
        return String.format(Locale.US, "￥%,.2f", v);
    }

    @Test
    public void fundsDetailShowsTheFirmsFigures() throws Exception {
        MainActivity main = EspotLogin.mainLoggedIn("T002", "888888");
        main.findViewById(R.id.rb_main_user).performClick();
        // Lets the user tab render before its funds-detail entry is clicked.
        runFor(50);
        main.findViewById(R.id.tv_user_funds_detail).performClick();
        runFor(20);
        Fragment centre = main.getSupportFragmentManager().findFragmentByTag("UserManagerFragment");
        DialogFragment detail = null;
        // The dialog belongs to one of the user centre fragment's children, so each child's
        // manager is searched; if several held one, the last would win.
        for (Fragment f : centre.getChildFragmentManager().getFragments()) {
            Fragment d = f.getChildFragmentManager().findFragmentByTag("FundsDetailDialogFragment");
            if (d != null) detail = (DialogFragment) d;
        }
        assertNotNull(detail);
        final View v = detail.getView();
        EspotMarket.Trader t = trader("T002");
        // The figures arrive asynchronously; the first balance becoming non-empty marks the reply
        // as shown.
        waitFor("the figures", () -> !shown(v, R.id.tv_funds_account_balance).isEmpty());
        assertEquals(yuan(t.balance), shown(v, R.id.tv_funds_account_balance));
        // The usable amount is computed by the model rather than stored.
        assertEquals(yuan(t.usable()), shown(v, R.id.tv_funds_available));
        assertEquals(yuan(t.frozen), shown(v, R.id.tv_funds_freeze));
        assertEquals(yuan(t.security), shown(v, R.id.tv_funds_security_payments));
    }

    @Test
    public void movingMoneyIntoAndOutOfTheSecurityPaymentsShowsInBothLists() throws Exception {
        EspotLogin.mainLoggedIn("T002", "888888");
        EspotMarket.Trader t = trader("T002");
        // Captured before any transfer; expected balances are derived from it, +8000 after the
        // move in, then 8000 - 3000 = +5000.
        double security = t.security;
        // opened and turned once (recreated): the restored ledger tab fills the header
        SecurityPaymentsActivity screen = Robolectric.buildActivity(SecurityPaymentsActivity.class).setup().recreate().get();
        runFor(50);
        final View root = screen.getWindow().getDecorView();
        waitFor("the figures", () -> !shown(root, R.id.tv_current).isEmpty());
        assertEquals(yuan(security), shown(root, R.id.tv_current));

        // in: an empty sum is refused by the form itself, then 8000
        root.findViewById(R.id.tv_shift_to).performClick();
        DialogFragment in = childDialog(screen, "ChangeSubscriptionDialogFragment");
        // With the sum empty, the form sets an error on the field and no confirm dialog appears.
        in.getView().findViewById(R.id.btn_ensure).performClick();
        assertEquals("金额不能为空", String.valueOf(((EditText) in.getView().findViewById(R.id.et_sum)).getError()));
        type(in.getView().findViewById(R.id.et_sum), "8000");
        in.getView().findViewById(R.id.btn_ensure).performClick();
        // First the confirm question, then the success message.
        confirm("确定要转入");
        confirm("成功");
        waitFor("the new balance", () -> shown(root, R.id.tv_current).equals(yuan(security + 8000)));

        root.findViewById(R.id.tv_roll_out).performClick();
        DialogFragment out = childDialog(screen, "ChangeSubscriptionDialogFragment");
        type(out.getView().findViewById(R.id.et_sum), "3000");
        out.getView().findViewById(R.id.btn_ensure).performClick();
        confirm("确定要转出");
        confirm("成功");
        waitFor("the new balance", () -> shown(root, R.id.tv_current).equals(yuan(security + 5000)));
        // Switches to the all-flow tab so both the move in and the move out are listed.
        root.findViewById(R.id.rb_all_flow).performClick();
        final ListView flows = shownList(screen, R.id.lv_security_payments);
        waitFor("both transfers", () -> rowOf(flows, "3,000.00") >= 0 && rowOf(flows, "8,000.00") >= 0);
        // Closed before FundsFlowActivity opens.
        screen.finish();

        // funds flow, current day: the transfers as deposit freeze (in) and release (out); business filter
        FundsFlowActivity flow = open(new Intent(RuntimeEnvironment.getApplication(), FundsFlowActivity.class));
        final ListView today = shownList(flow, R.id.lv_founds_flow);
        waitFor("today's flows", () -> rowOf(today, "8,000.00") >= 0 && rowOf(today, "3,000.00") >= 0);
        flow.findViewById(R.id.tv_state).performClick();
        pickFromPopup(R.id.lv_state, 5); // 保证金冻结 304007
        final ListView freezes = shownList(flow, R.id.lv_founds_flow);
        // After filtering, the 3000 move out is gone and the 8000 move in remains.
        waitFor("only freezes", () -> rowOf(freezes, "3,000.00") < 0 && rowOf(freezes, "8,000.00") >= 0);
        // Lines without a flow number are skipped; every flow line must carry business 304007.
        for (String r : rows(freezes)) assertTrue(r, r.contains("304007") || !r.contains("流水号"));
    }

    @Test
    public void historyFlowsAreFilteredByBusinessAndFoundByContract() throws Exception {
        // demo is used for its seeded history flows.
        MainActivity main = EspotLogin.mainLoggedIn("demo", "123456");
        FundsFlowActivity flow = fromUserCentre(main, R.id.tv_user_funds_flow);
        flow.findViewById(R.id.rdBtn_history).performClick();
        final ListView all = shownList(flow, R.id.lv_founds_flow);
        // A 304003 flow showing up marks the history as loaded.
        waitFor("the history", () -> rowOf(all, "304003") >= 0);
        assertTrue(rowOf(all, "304011") >= 0 && rowOf(all, "304005") >= 0);

        flow.findViewById(R.id.tv_state).performClick();
        pickFromPopup(R.id.lv_state, 7); // 手续费 304011
        final ListView fees = shownList(flow, R.id.lv_founds_flow);
        waitFor("only fees", () -> rowOf(fees, "304003") < 0 && rowOf(fees, "304011") >= 0);
        // 304005 is also removed by the fee filter.
        assertEquals(-1, rowOf(fees, "304005"));

        flow.findViewById(R.id.tv_state).performClick();
        // Going back to the popup's first row lifts the fee-only filter before the search.
        pickFromPopup(R.id.lv_state, 0);
        // The search box lives on the page hosting the list, not on the list itself.
        View search = shownPage(flow, R.id.lv_founds_flow);
        type(search.findViewById(R.id.et_search), "499001");
        search.findViewById(R.id.btn_search).performClick();
        final ListView found = shownList(flow, R.id.lv_founds_flow);
        // Contract 499001 has 304005 and 304011 flows but no 304003 one, so this checks the search
        // alone picks the rows.
        waitFor("the contract's flows", () -> rowOf(found, "304003") < 0 && rowOf(found, "304005") >= 0);
        assertTrue(rowOf(found, "304011") >= 0);
    }
}
