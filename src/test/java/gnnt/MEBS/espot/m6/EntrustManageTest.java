/*
 * Tests entrust management for trader demo. Entrusts are published with publishCorn under
 * nanoTime-unique titles, then inspected and cancelled through EntrustManageActivity's row buttons
 * and confirm dialogs. The first test follows one entrust into EntrustDetailActivity and its
 * dealer dialog. The second checks which tab, and which state in the history filter, lists which
 * entrust. Lists are refetched with tabList or tabRows after each action, because rows change only
 * once the server's reply has arrived.
 */
package gnnt.MEBS.espot.m6;

import static gnnt.MEBS.espot.m6.UserCentre.confirm;
import static gnnt.MEBS.espot.m6.UserCentre.fromUserCentre;
import static gnnt.MEBS.espot.m6.UserCentre.next;
import static gnnt.MEBS.espot.m6.UserCentre.open;
import static gnnt.MEBS.espot.m6.UserCentre.pickFromPopup;
import static gnnt.MEBS.espot.m6.UserCentre.publishCorn;
import static gnnt.MEBS.espot.m6.UserCentre.rowWith;
import static gnnt.MEBS.espot.m6.UserCentre.shown;
import static gnnt.MEBS.espot.m6.UserCentre.tabList;
import static gnnt.MEBS.espot.m6.UserCentre.tabRows;
import static gnnt.MEBS.testsupport.Screen.rowOf;
import static gnnt.MEBS.testsupport.Screen.rows;
import static gnnt.MEBS.testsupport.Screen.tapInRow;
import static gnnt.MEBS.testsupport.Screen.tapRow;
import static gnnt.MEBS.testsupport.StandIn.runFor;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import gnnt.MEBS.espot.m6.activity.EntrustDetailActivity;
import gnnt.MEBS.espot.m6.activity.EntrustManageActivity;
import gnnt.MEBS.espot.m6.activity.MainActivity;
import gnnt.MEBS.espot.m6.fragment.DealerInfoDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job: entrust management (EntrustManageActivity from the user centre: current / history, buy / sell / all,
 * cancel through order_cancel, the own entrust's detail EntrustDetailActivity type 1 with the dealer-info
 * dialog); and the rule it rests on: the tabs and the state filter pick the rows (current rows are sorted out
 * locally, history rows by the server).
 */
@RunWith(RobolectricTestRunner.class)
public class EntrustManageTest {

    @After
    public void tearDown() {
        EspotLogin.reset();
    }

    @Test
    public void publishedEntrustsShowAndOneIsCancelledAndItsDetailOpens() throws Exception {
        MainActivity main = EspotLogin.mainLoggedIn("demo", "123456");
        // Both titles are unique per run, so rows left by earlier tests cannot match.
        String a = "委托A " + System.nanoTime(), b = "委托B " + System.nanoTime();
        publishCorn("1", a, "2300", "100");
        publishCorn("1", b, "2310", "200");

        EntrustManageActivity screen = fromUserCentre(main, R.id.tv_user_delegation_manage); // current, buy
        // Waits for the later-published entrust, so the list has loaded both rows before their
        // states are read.
        ListView list = tabRows(screen, "current_buy", R.id.lv_entrust_info, b);
        assertTrue(rowWith(list, a).contains("委托中"));
        assertTrue(rowWith(list, b).contains("委托中"));

        tapInRow(list, a, R.id.ll_cancel);
        confirm("确定要撤销该委托吗");
        // Two dialogs in turn: the question, then the success message.
        confirm("撤单成功");
        final ListView after = tabList(screen, "current_buy", R.id.lv_entrust_info);
        waitFor("the cancelled state", () -> rowWith(after, a).contains("已撤销"));
        // A cancelled row no longer offers the cancel action, either in the middle of the row text
        // or at its end.
        assertFalse(rowWith(after, a).contains("撤单 |") || rowWith(after, a).endsWith("撤单"));
        // The entrust still open keeps its cancel action as the last text of its row.
        assertTrue(rowWith(after, b).endsWith("撤单"));

        // the other one's detail: own entrust (type 1), then the dealer's information
        tapRow(after, b);
        Intent toDetail = next(screen);
        // Checks the tapped row targets EntrustDetailActivity before opening it.
        assertEquals(EntrustDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        final EntrustDetailActivity detail = open(toDetail);
        final ListView lines = detail.findViewById(R.id.lv_entrust_detail);
        waitFor("the detail", () -> rowOf(lines, b) >= 0);
        assertTrue(String.valueOf(rows(lines)), rowOf(lines, "委托中") >= 0);
        assertTrue(rowOf(lines, "二等") >= 0);
        detail.findViewById(R.id.tv_entrust_detail_dealer_info).performClick();
        // Gives the dialog fragment's transaction time to commit, so it can be found by its tag.
        runFor(20);
        final DialogFragment dealer = (DialogFragment) detail.getSupportFragmentManager()
                .findFragmentByTag(DealerInfoDialogFragment.TAG);
        // The dealer details arrive asynchronously, so the trade name is polled before the mail is
        // read.
        waitFor("the dealer", () -> "演示贸易有限公司".equals(shown(dealer.getView(), R.id.tv_dealer_trade_name)));
        assertEquals("demo@example.com", shown(dealer.getView(), R.id.tv_dealer_mail));
    }

    @Test
    public void tabsAndTheStateFilterPickTheRows() throws Exception {
        MainActivity main = EspotLogin.mainLoggedIn("demo", "123456");
        // Three entrusts: one stays open, one is cancelled below, and one is published as a sell.
        String open = "在途 " + System.nanoTime(), gone = "撤销 " + System.nanoTime(), sell = "卖出 " + System.nanoTime();
        publishCorn("1", open, "2300", "100");
        publishCorn("1", gone, "2300", "100");
        // "2" publishes on the sell side, so this entrust shows only under current_sell.
        publishCorn("2", sell, "2500", "100");
        EntrustManageActivity screen = fromUserCentre(main, R.id.tv_user_delegation_manage);
        ListView buys = tabRows(screen, "current_buy", R.id.lv_entrust_info, gone);
        tapInRow(buys, gone, R.id.ll_cancel);
        confirm("确定要撤销该委托吗");
        confirm("撤单成功");

        // current: buy / sell sorted out locally
        assertEquals(-1, rowOf(tabList(screen, "current_buy", R.id.lv_entrust_info), sell));
        screen.findViewById(R.id.rb_entrust_sell).performClick();
        ListView sells = tabRows(screen, "current_sell", R.id.lv_entrust_info, sell);
        // The open buy entrust does not show on the sell tab.
        assertEquals(-1, rowOf(sells, open));

        // history, all: the state filter (已撤销 = row 4 of the popup)
        screen.findViewById(R.id.rdBtn_history).performClick();
        screen.findViewById(R.id.rb_entrust_all).performClick();
        ListView all = tabRows(screen, "history_all", R.id.lv_entrust_info, sell);
        // Unfiltered, the history lists both buy entrusts, the open one and the cancelled one.
        assertTrue(String.valueOf(rows(all)), rowOf(all, open) >= 0 && rowOf(all, gone) >= 0);
        screen.findViewById(R.id.tv_state).performClick();
        pickFromPopup(R.id.lv_state, 4);
        // The filter's label takes the picked state.
        assertEquals("已撤销", shown(screen.getWindow().getDecorView(), R.id.tv_state));
        final ListView cancelled = tabRows(screen, "history_all", R.id.lv_entrust_info, gone);
        // The open entrust leaving the list shows that the cancelled-only result has arrived.
        waitFor("only cancelled rows", () -> rowOf(cancelled, open) < 0);
        List<String> rows = rows(cancelled);
        // Lines without an entrust number are skipped; every entrust line must be cancelled.
        for (String r : rows) assertTrue(r, r.contains("已撤销") || !r.contains("委托单号"));
    }
}
