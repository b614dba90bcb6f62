package gnnt.MEBS.espot.m6;

import static gnnt.MEBS.testsupport.Screen.alertWhere;
import static gnnt.MEBS.testsupport.Screen.list;
import static gnnt.MEBS.testsupport.Screen.press;
import static gnnt.MEBS.testsupport.Screen.rowOf;
import static gnnt.MEBS.testsupport.Screen.rows;
import static gnnt.MEBS.testsupport.StandIn.runFor;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.OrderSubmitReqVO;
import gnnt.MEBS.espot.m6.vo.response.OrderSubmitRepVO;
import gnnt.MEBS.testsupport.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared support of the user-centre tests (not a test): screens started from the intents the app makes, the rows
 * of its lists as the adapters draw them, its dialogs and toasts, and requests sent with the app's own VOs for a
 * second trader or to read back the server's state.
 */
final class UserCentre {

    private UserCentre() {
    }

    /** The activity an intent names, created, resumed and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        runFor(50);
        return activity;
    }

    /**
     * Opens a screen that asks the server in onCreate while the server holds its answer until the screen is laid
     * out, as a phone's network is slower than its first frame (the stand-in answers within the start).
     */
    static <T extends Activity> T openBeforeTheReply(Intent intent) throws Exception {
        T activity;
        synchronized (StandIn.server().lock()) {
            activity = open(intent);
            runFor(100);
        }
        runFor(50);
        return activity;
    }

    /** The screen the activity started last (it must have started one). */
    static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        return intent;
    }

    /** The view of the screen's fragment that is not hidden and holds the id (manage screens keep one per tab). */
    static View shownPage(FragmentActivity screen, int id) throws Exception {
        runFor(50); // the tab's fragment transaction
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f != null && !f.isHidden() && f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shown with " + id);
    }

    /** The list (by id) of the screen's fragment that is not hidden. */
    static ListView shownList(FragmentActivity screen, int id) throws Exception {
        return list(shownPage(screen, id), id);
    }

    /** The list (by id) of the tab's fragment (by tag), which must be the one shown. */
    static ListView tabList(FragmentActivity screen, String tab, int id) {
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tab);
        assertTrue(tab + " shown", f != null && !f.isHidden());
        return list(f.getView(), id);
    }

    /** The list (by id) of the tab's fragment (by tag), once it shows a row with the text. */
    static ListView tabRows(final FragmentActivity screen, final String tab, final int id, final String text)
            throws Exception {
        runFor(50); // the tab's fragment transaction
        waitFor("a row " + text + " in " + tab, () -> rowOf(tabList(screen, tab, id), text) >= 0);
        return tabList(screen, tab, id);
    }

    /** The text of the first row showing the text, "" if none. */
    static String rowWith(AdapterView<?> list, String text) {
        for (String r : rows(list)) if (r.contains(text)) return r;
        return "";
    }

    /** A dialog fragment (by tag) that a fragment of the screen shows. */
    static DialogFragment childDialog(FragmentActivity screen, String tag) throws Exception {
        runFor(20);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            Fragment d = f.getChildFragmentManager().findFragmentByTag(tag);
            if (d != null) return (DialogFragment) d;
        }
        throw new AssertionError("no dialog " + tag);
    }

    /** The screen an entry of the user tab (by id) opens. */
    static <T extends Activity> T fromUserCentre(FragmentActivity main, int entry) throws Exception {
        main.findViewById(R.id.rb_main_user).performClick();
        runFor(50);
        main.findViewById(entry).performClick();
        return open(next(main));
    }

    /** Picks row N of the list (by id) in the popup window shown last. */
    static void pickFromPopup(int listId, int n) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = popup.getContentView().findViewById(listId);
        rows.performItemClick(rows.getAdapter().getView(n, null, rows), n, n);
    }

    static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Presses the positive button of the dialog whose message holds the text. */
    static void confirm(String text) throws Exception {
        press(alertWhere("a dialog saying " + text, m -> m.contains(text)), AlertDialog.BUTTON_POSITIVE);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitForToast(final String text) throws Exception {
        waitFor("a toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Sends a request with the app's own VO to the trade server and returns the reply. */
    static <T extends RepVO> T send(ReqVO req) throws Exception {
        StandIn.server();
        @SuppressWarnings("unchecked")
        T rep = (T) MemoryData.getInstance().getHttpCommunicate().getResponseVO(req);
        return rep;
    }

    /**
     * Publishes an entrust of corn (breed 农产品, commodity 玉米) for the logged-in user with the app's own
     * order_submit VO: bs "1" buy / "2" sell, direct deal or bargain, no deposit paid, warehouse 1, 72 h.
     */
    static void publishCorn(String bs, String title, String price, String quantity) throws Exception {
        OrderSubmitReqVO r = new OrderSubmitReqVO();
        r.setUserID(userId());
        r.setSessionID(sessionId());
        r.setBuyOrSell(bs);
        r.setOrderTitle(title);
        r.setClassID("3");
        r.setBreedID("301");
        r.setQuantityUnit("吨");
        r.setIsSellInventory("0");
        r.setProperties("[{\"N\":\"二等\",\"P\":\"等级\",\"T\":\"3\"}]");
        r.setPrice(price);
        r.setQuantity(quantity);
        r.setMinQuantity("10");
        r.setTradeUnit("10");
        r.setTradeWay("2");
        r.setPaySecurityDeposit("0");
        r.setVaildHours("-1");
        r.setDepositPayTerm("24");
        r.setSettlementType("0");
        r.setSettlementAddressType("1");
        r.setSettlementWareID("1");
        r.setSettlementDayType("0");
        r.setSettlementTerm("72");
        r.setBuyerSecurityDeposit("1000");
        r.setSellerSecurityDesposit("1000");
        OrderSubmitRepVO rep = send(r);
        if (rep.getResult().getRetCode() != 0) throw new AssertionError("order_submit: " + rep.getResult().getRetMessage());
    }

    static String userId() {
        return UserService.getInstance().getUser().getUserId();
    }

    static String sessionId() {
        User user = UserService.getInstance().getUser();
        return user.getSessionId();
    }

    /** Logs the user out (as the user centre's back button does) and another one in. */
    static void switchUser(String user, String password) throws Exception {
        UserService.getInstance().stopService();
        EspotLogin.logIn(user, password);
    }
}
