package gnnt.MEBS.espot.m6;

import static gnnt.MEBS.testsupport.StandIn.runFor;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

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

    /** Text of every TextView in a view, " | " between them. */
    static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() == View.GONE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) sb.append(sb.length() == 0 ? "" : " | ").append(t);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** The rows of a list as its adapter draws them (headers of a pull-to-refresh list included). */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            String t = text(a.getView(i, null, (ViewGroup) list));
            if (!t.isEmpty()) out.add(t);
        }
        return out;
    }

    /** Position of the first row showing the text, -1 if none. */
    static int rowOf(AdapterView<?> list, String text) {
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (text(a.getView(i, null, (ViewGroup) list)).contains(text)) return i;
        }
        return -1;
    }

    /** Taps the row showing the text (as the list's item click). */
    static void tapRow(AdapterView<?> list, String text) {
        int pos = rowOf(list, text);
        if (pos < 0) throw new AssertionError("no row " + text + " in " + rows(list));
        View row = list.getAdapter().getView(pos, null, (ViewGroup) list);
        if (row.hasOnClickListeners()) {
            row.performClick(); // the adapter's own row listener
        } else {
            list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        }
    }

    /** Taps a button (by id) inside the row showing the text. */
    static void tapInRow(AdapterView<?> list, String text, int buttonId) {
        int pos = rowOf(list, text);
        if (pos < 0) throw new AssertionError("no row " + text + " in " + rows(list));
        View button = list.getAdapter().getView(pos, null, (ViewGroup) list).findViewById(buttonId);
        if (button == null || button.getVisibility() != View.VISIBLE) throw new AssertionError("no button in row " + text);
        button.performClick();
    }

    /** The list view a screen shows under the id (a PullToRefreshListView's inner list too). */
    static ListView list(View root, int id) {
        View v = root.findViewById(id);
        if (v instanceof ListView) return (ListView) v;
        return (ListView) v.findViewById(android.R.id.list);
    }

    /** The list (by id) of the fragment the screen shows now (manage screens keep one hidden fragment per tab). */
    static ListView visibleList(FragmentActivity screen, int id) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible() && f.getView() != null && f.getView().findViewById(id) != null) {
                return list(f.getView(), id);
            }
        }
        throw new AssertionError("no shown list " + id);
    }

    /** Picks row N of the list (by id) in the popup window shown last. */
    static void pickFromPopup(int listId, int n) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = popup.getContentView().findViewById(listId);
        rows.performItemClick(rows.getAdapter().getView(n, null, rows), n, n);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for an alert dialog whose message holds the text; returns it. */
    static AlertDialog dialogSaying(final String text) throws Exception {
        waitFor("a dialog saying " + text, () -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(text);
        });
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Presses the positive button of the dialog whose message holds the text. */
    static void confirm(String text) throws Exception {
        dialogSaying(text).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runFor(20);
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
