/*
 * Drives bargain management end to end through the app's screens. T003 publishes a corn purchase,
 * and T002 sends bargains on it directly to the server with offer. The tests then act through
 * BargainManageActivity and its dialogs. Each title carries System.nanoTime, so rowWith and
 * tabRows find only the rows this run created. Order matters: offer takes its user and session ids
 * from whoever is logged in, so switchUser must come before each group of offers. The main
 * activity from the first login is reused to reach the user centre after every switch.
 */
package gnnt.MEBS.espot.m6;

import static gnnt.MEBS.espot.m6.UserCentre.childDialog;
import static gnnt.MEBS.espot.m6.UserCentre.confirm;
import static gnnt.MEBS.espot.m6.UserCentre.fromUserCentre;
import static gnnt.MEBS.espot.m6.UserCentre.next;
import static gnnt.MEBS.espot.m6.UserCentre.open;
import static gnnt.MEBS.espot.m6.UserCentre.pickFromPopup;
import static gnnt.MEBS.espot.m6.UserCentre.publishCorn;
import static gnnt.MEBS.espot.m6.UserCentre.rowWith;
import static gnnt.MEBS.espot.m6.UserCentre.send;
import static gnnt.MEBS.espot.m6.UserCentre.switchUser;
import static gnnt.MEBS.espot.m6.UserCentre.tabList;
import static gnnt.MEBS.espot.m6.UserCentre.tabRows;
import static gnnt.MEBS.testsupport.Screen.rowOf;
import static gnnt.MEBS.testsupport.Screen.rows;
import static gnnt.MEBS.testsupport.Screen.tapInRow;
import static gnnt.MEBS.testsupport.Screen.tapRow;
import static gnnt.MEBS.testsupport.Screen.type;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import gnnt.MEBS.espot.m6.activity.BargainDetailActivity;
import gnnt.MEBS.espot.m6.activity.BargainManageActivity;
import gnnt.MEBS.espot.m6.activity.MainActivity;
import gnnt.MEBS.espot.m6.vo.request.BargainReqVO;
import gnnt.MEBS.espot.m6.vo.response.BargainRepVO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: bargain management (BargainManageActivity from the user centre: started / received lists, cancel an own
 * bargain, agree to a received one through bargain_operate with its confirm-and-resend, refuse one with a reason,
 * the bargain's detail BargainDetailActivity); and the rule it rests on: the history tab's state filter.
 * The entrust's owner is T003 and the second trader T002 (their firms only).
 */
@RunWith(RobolectricTestRunner.class)
public class BargainManageTest {

    /**
     * Runs even when a test fails, so replies still in flight are drained and the singletons
     * cleared before the next test logs in.
     */
    @After
    public void tearDown() {
        EspotLogin.reset();
    }

    /** T003 publishes a corn purchase; its entrust number. */
    static String ownerPublishes(String title) throws Exception {
        // The same "1" that EntrustManageTest files under the buy tabs; bargains are then offered
        // against this 2400 price and 300 quantity.
        publishCorn("1", title, "2400", "300");
        // The entrust number is found by title, so the title must be unique to this run.
        return PublishEntrustTest.ownEntrustNo(title);
    }

    /** The logged-in trader (T002) offers a bargain on the entrust. */
    static void offer(String entrustNo, String price, String quantity) throws Exception {
        // Built by hand rather than through a screen, so the bid comes from the trader whose user
        // and session ids UserCentre holds at call time.
        BargainReqVO b = new BargainReqVO();
        b.setUserID(UserCentre.userId());
        b.setSessionID(UserCentre.sessionId());
        b.setOrderID(entrustNo);
        b.setPrice(price);
        b.setQuantity(quantity);
        b.setType("1");
        b.setWarID("1");
        b.setDayType("0");
        b.setHours("72");
        b.setBuyerBond("1000");
        b.setSellerBond("1000");
        // A reply with a negative return code fails the test, with the server's own message as the
        // assertion text.
        BargainRepVO rep = send(b);
        assertTrue(rep.getResult().getRetMessage(), rep.getResult().getRetCode() >= 0);
    }

    @Test
    public void aSecondTradersBargainIsAgreedAfterTheDepositQuestion() throws Exception {
        // The owner logs in first; main stays usable after later user switches and is the way back
        // into the user centre.
        MainActivity main = EspotLogin.mainLoggedIn("T003", "666666");
        String title = "议价同意 " + System.nanoTime();
        String entrustNo = ownerPublishes(title);
        switchUser("T002", "888888");
        // Offers 2420 for 100 of the 300, while T002 is logged in.
        offer(entrustNo, "2420", "100");
        switchUser("T003", "666666");

        // The screen opens on the started list, so the received radio button must be clicked
        // before the owner's incoming bargain shows.
        BargainManageActivity screen = fromUserCentre(main, R.id.tv_user_bargain_manage);
        screen.findViewById(R.id.rdBtn_receive_bargain).performClick();
        // tabRows waits until the tab tagged current_receive_bargain lists a row containing the
        // title.
        ListView received = tabRows(screen, "current_receive_bargain", R.id.lv_bargain_info, title);
        assertTrue(rowWith(received, title).contains("待处理"));

        tapInRow(received, title, R.id.ll_agree);
        final DialogFragment agree = childDialog(screen, "AgreeBargainDialogFragment");
        // The dialog fills in asynchronously; 2420 is shown with a grouping comma, as "2,420".
        waitFor("the bargain's terms", () -> UserCentre.shown(agree.getView(), R.id.tv_price).contains("2,420"));
        agree.getView().findViewById(R.id.btn_ensure).performClick(); // no deposit ticked
        confirm("您未选择支付保证金");                                     // 304104070013, resent with JDG=1
        confirm("同意");
        // The list is fetched again after the agreement, and waitFor polls until the refreshed row
        // reports the agreed state.
        final ListView after = tabList(screen, "current_receive_bargain", R.id.lv_bargain_info);
        waitFor("the agreed state", () -> rowWith(after, title).contains("已同意"));

        tapRow(after, title);
        // next takes the intent the row tap started, and open launches BargainDetailActivity from
        // it.
        final BargainDetailActivity detail = open(next(screen));
        final ListView lines = detail.findViewById(R.id.lv_bargain_detail);
        waitFor("the detail", () -> rowOf(lines, "已同意") >= 0);
        // On failure, all detail lines are printed as the message.
        assertTrue(String.valueOf(rows(lines)), rowOf(lines, entrustNo) >= 0);
        // The detail shows the offered price with two decimals.
        assertTrue(rowOf(lines, "2,420.00") >= 0);
    }

    @Test
    public void ownBargainIsCancelledAndAReceivedOneRefusedAndTheStateFilterPicksThem() throws Exception {
        MainActivity main = EspotLogin.mainLoggedIn("T003", "666666");
        String title = "议价拒绝 " + System.nanoTime();
        String entrustNo = ownerPublishes(title);
        switchUser("T002", "888888");
        // Two bargains under one title, so rows are told apart by price from here on.
        offer(entrustNo, "2430", "50");
        offer(entrustNo, "2440", "60");

        // T002 is still logged in, so this screen shows T002's started bargains, where the 2440
        // one is cancelled.
        BargainManageActivity mine = fromUserCentre(main, R.id.tv_user_bargain_manage); // started, current
        ListView started = tabRows(mine, "current_start_bargain", R.id.lv_bargain_info, "2,440.00");
        tapInRow(started, "2,440.00", R.id.ll_cancel);
        confirm("确定要撤销该议价吗");
        confirm("撤销议价成功");
        final ListView afterCancel = tabList(mine, "current_start_bargain", R.id.lv_bargain_info);
        waitFor("the cancelled state", () -> rowWith(afterCancel, "2,440.00").contains("已撤销"));
        // Closes T002's screen so that, after the switch, the owner works on a fresh instance.
        mine.finish();

        switchUser("T003", "666666");
        BargainManageActivity screen = fromUserCentre(main, R.id.tv_user_bargain_manage);
        screen.findViewById(R.id.rdBtn_receive_bargain).performClick();
        ListView received = tabRows(screen, "current_receive_bargain", R.id.lv_bargain_info, "2,430.00");
        tapInRow(received, "2,430.00", R.id.ll_refuse);
        DialogFragment refuse = childDialog(screen, "RefuseBargainDialogFragment");
        // The refusal reason is typed before ensure is pressed.
        type(refuse.getView().findViewById(R.id.et_message), "价格不合适");
        refuse.getView().findViewById(R.id.btn_ensure).performClick();
        confirm("拒绝议价成功");
        final ListView after = tabList(screen, "current_receive_bargain", R.id.lv_bargain_info);
        waitFor("the refused state", () -> rowWith(after, "2,430.00").contains("已拒绝"));

        // history, all, state 已拒绝 (row 3 of the popup: 全部, 待处理, 已同意, 已拒绝 …)
        screen.findViewById(R.id.rdBtn_history).performClick();
        screen.findViewById(R.id.rdBtn_all_bargain).performClick();
        // Waits for the cancelled 2440 row so the unfiltered history has loaded before the filter
        // is set.
        tabRows(screen, "history_all_bargain", R.id.lv_bargain_info, "2,440.00");
        screen.findViewById(R.id.tv_state).performClick();
        pickFromPopup(R.id.lv_state, 3);
        final ListView refused = tabRows(screen, "history_all_bargain", R.id.lv_bargain_info, "2,430.00");
        // The cancelled 2440 row leaving the list shows that the refused-only result has arrived.
        waitFor("only refused rows", () -> rowOf(refused, "2,440.00") < 0);
        // Lines without a bargain number are skipped; every bargain line must be refused.
        for (String r : rows(refused)) assertTrue(r, r.contains("已拒绝") || !r.contains("议价单号"));
        assertEquals(-1, rowOf(refused, "待处理"));
    }
}
