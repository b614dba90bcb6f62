/*
 * Drives the three market tabs of MainActivity, each a HomeFragment found by its tag, along with
 * the screens they open. Most checks go through rows: it reads the fragment's private mAdapter and
 * accepts the list only when a condition holds and no ProgressDialog shows. Rows are picked by
 * their shown title through the Screen helpers. A screen started for a result is built from the
 * recorded intent, driven, and then returned with giveBack. runFor pauses space out presses on
 * buttons that take one press a second.
 */
package gnnt.MEBS.espot.m6;

import static gnnt.MEBS.testsupport.Screen.alertSaying;
import static gnnt.MEBS.testsupport.Screen.alertWhere;
import static gnnt.MEBS.testsupport.Screen.list;
import static gnnt.MEBS.testsupport.Screen.press;
import static gnnt.MEBS.testsupport.Screen.rowOf;
import static gnnt.MEBS.testsupport.Screen.tapInRow;
import static gnnt.MEBS.testsupport.Screen.tapRow;
import static gnnt.MEBS.testsupport.Screen.withText;
import static gnnt.MEBS.testsupport.StandIn.runFor;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.espot.m6.activity.BargainActivity;
import gnnt.MEBS.espot.m6.activity.EntrustDetailActivity;
import gnnt.MEBS.espot.m6.activity.LoginActivity;
import gnnt.MEBS.espot.m6.activity.MainActivity;
import gnnt.MEBS.espot.m6.activity.SearchCommodityActivity;
import gnnt.MEBS.espot.m6.activity.SiftCommodityActivity;
import gnnt.MEBS.espot.m6.adapter.CommodityListAdapter;
import gnnt.MEBS.espot.m6.adapter.EntrustDetailAdapter;
import gnnt.MEBS.espot.m6.fragment.CommodityPickerDialogFragment;
import gnnt.MEBS.espot.m6.fragment.HomeFragment;
import gnnt.MEBS.espot.m6.fragment.OrderDialogFragment;
import gnnt.MEBS.espot.m6.vo.ItemData;
import gnnt.MEBS.espot.m6.vo.response.CommodityEntrustQueryRepVO.CommodityEntrustInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Job: the market tabs Home / Supply / Purchase (HomeFragment, cmd_order_query): list, pull to refresh and
 * load more, sort, search, sift (commodity_prop_query), entrust detail (cmd_order_info_query), pick off
 * (OrderDialogFragment, pickoff_order with its confirm-and-resend code and quantity checks) and bargain
 * (BargainActivity: suborder_info, bargain). The server's state is shared by the test JVM: checks compare
 * with what the screens showed before.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as on the phone: lists laid out as drawn
public class MarketTest {

    @After
    public void tearDown() {
        EspotLogin.reset();
    }

    @Test
    public void theTabsListTheirEntrustsAndSortThemAsTapped() throws Exception {
        // The market lists are shown without a login.
        MainActivity main = EspotLogin.main();
        HomeFragment home = tab(main, "Home");
        List<CommodityEntrustInfo> all = rows(home, "the home list", r -> !r.isEmpty());
        // Home must show entrusts of both buySell values, 1 and 2, so that the tab checks below
        // have something to exclude.
        assertTrue(has(all, 1) && has(all, 2));

        View view = home.getView();
        // The first tap sorts by price ascending and the second descending. Each result must keep
        // every row.
        view.findViewById(R.id.ll_price_sort).performClick();
        rows(home, "price ascending", r -> r.size() == all.size() && sorted(r, true));
        view.findViewById(R.id.ll_price_sort).performClick();
        rows(home, "price descending", r -> r.size() == all.size() && sorted(r, false));

        main.findViewById(R.id.rb_main_supply).performClick();
        // Supply must show no entrust with buySell 1, and Purchase none with 2.
        rows(tab(main, "Supply"), "the supply list", r -> !r.isEmpty() && !has(r, 1));
        main.findViewById(R.id.rb_main_purchase).performClick();
        rows(tab(main, "Purchase"), "the purchase list", r -> !r.isEmpty() && !has(r, 2));
    }

    @Test
    public void pullDownRefreshesAndPullUpAtTheEndSaysNoMore() throws Exception {
        MainActivity main = EspotLogin.main();
        HomeFragment home = tab(main, "Home");
        int shown = rows(home, "the home list", r -> !r.isEmpty()).size();
        final PullToRefreshListView list = (PullToRefreshListView) home.getView().findViewById(R.id.lv_commodity);

        // Pulls down from 10% to 90% of the list's height.
        drag(list, true);
        assertTrue(refreshing(list)); // the indicator shows until the reply comes
        waitFor("the refresh", () -> !refreshing(list));
        // A refresh returns the same number of rows.
        assertEquals(shown, rows(home, "the refreshed list", r -> true).size());

        // scrolled to the end, the pull up asks for the rows after the last one: none (one page holds all)
        ListView rowsView = list.getRefreshableView();
        // Selects the last row so that the pull up starts at the end of the list.
        rowsView.setSelection(rowsView.getCount() - 1);
        runFor(50);
        // Clears earlier toasts so an old one cannot satisfy the wait.
        ShadowToast.reset();
        drag(list, false);
        UserCentre.waitForToast(main.getString(R.string.e_list_not_find_more_data));
        assertEquals(shown, rows(home, "the list after load more", r -> true).size());
    }

    @Test
    public void searchAndSiftNarrowTheList() throws Exception {
        MainActivity main = EspotLogin.main();
        HomeFragment home = tab(main, "Home");
        final int all = rows(home, "the home list", r -> !r.isEmpty()).size();
        ListView list = list(home.getView(), R.id.lv_commodity);

        // search: SearchCommodityActivity hands back its key
        home.getView().findViewById(R.id.tv_search).performClick();
        // The fragment starts the search screen for a result, so the intent is taken from the
        // for-result queue.
        Intent toSearch = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SearchCommodityActivity.class.getName(), toSearch.getComponent().getClassName());
        SearchCommodityActivity search = Robolectric.buildActivity(SearchCommodityActivity.class, toSearch).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("螺纹钢");
        search.findViewById(R.id.btn_search).performClick();
        // Passes the search screen's result back to the main screen, which routes it to the
        // fragment.
        giveBack(main, toSearch, search);
        // A match must be non-empty and shorter than the full list.
        List<CommodityEntrustInfo> found = rows(home, "the search result", r -> !r.isEmpty() && r.size() < all);
        assertTrue(rowOf(list, "HRB400 Φ16螺纹钢现货") >= 0);
        for (CommodityEntrustInfo e : found) assertEquals("钢材", e.getBreedName()); // 螺纹钢 is a steel
        assertEquals("螺纹钢", ((TextView) home.getView().findViewById(R.id.tv_search)).getText().toString());
        // Clearing the search must bring the whole list back.
        home.getView().findViewById(R.id.imgBtn_clear_search).performClick();
        rows(home, "the whole list again", r -> r.size() == all);

        // sift: breed and commodity from the picker, a property from commodity_prop_query, a price range
        home.getView().findViewById(R.id.ll_sift).performClick();
        Intent toSift = shadowOf(main).getNextStartedActivityForResult().intent;
        final SiftCommodityActivity sift = Robolectric.buildActivity(SiftCommodityActivity.class, toSift).setup().get();
        sift.findViewById(R.id.ll_commodity_type).performClick();
        runFor(50);
        View picker = null;
        // The picker dialog is found among the sift screen's fragments. If several match, the last
        // one wins.
        for (Fragment f : sift.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommodityPickerDialogFragment) picker = f.getView();
        }
        assertNotNull(picker);
        tapRow(picker.findViewById(R.id.lv_commodity_picker_breed), "钢材");
        tapRow(picker.findViewById(R.id.lv_commodity_picker_commodity), "螺纹钢");
        final ListView properties = (ListView) sift.findViewById(R.id.lv_commodity_property);
        // Waits for laid-out child views as well as adapter rows, because getChildAt(0) below
        // needs a drawn row.
        waitFor("commodity_prop_query", () -> properties.getAdapter() != null && properties.getAdapter().getCount() > 0
                && properties.getChildCount() > 0);
        tapRow(properties.getChildAt(0).findViewById(R.id.gv_properties), "Φ16"); // 规格
        ((EditText) sift.findViewById(R.id.et_lowest_price)).setText("3600");
        ((EditText) sift.findViewById(R.id.et_highest_price)).setText("3800");
        // Confirms the sift, which must finish the screen before giveBack.
        sift.findViewById(R.id.btn_ensure).performClick();
        giveBack(main, toSift, sift);
        List<CommodityEntrustInfo> sifted = rows(home, "the sifted list", r -> !r.isEmpty() && r.size() < all);
        assertTrue(rowOf(list, "HRB400 Φ16螺纹钢现货") >= 0);
        assertTrue(rowOf(list, "仓单挂售 Φ20螺纹钢") < 0); // in the price range, but Φ20
        // Both price bounds are inclusive, so a row at exactly 3600 or 3800 passes.
        for (CommodityEntrustInfo e : sifted) assertTrue(e.getPrice() >= 3600 && e.getPrice() <= 3800);
    }

    @Test
    public void anEntrustsDetailComesFromTheServer() throws Exception {
        MainActivity main = EspotLogin.main();
        HomeFragment home = tab(main, "Home");
        rows(home, "the home list", r -> !r.isEmpty());
        ListView list = list(home.getView(), R.id.lv_commodity);
        // The entrust is read from the row before the tap, so its number can be looked for on the
        // detail screen.
        CommodityEntrustInfo entrust = entrust(list, "热轧卷板 Q235");
        tapRow(list, "热轧卷板 Q235");
        Intent toDetail = shadowOf(main).getNextStartedActivity();
        assertEquals(EntrustDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        EntrustDetailActivity detail = Robolectric.buildActivity(EntrustDetailActivity.class, toDetail).setup().get();
        final EntrustDetailAdapter adapter = (EntrustDetailAdapter) ((ListView) detail.findViewById(R.id.lv_entrust_detail)).getAdapter();
        // The detail rows arrive from cmd_order_info_query, so the adapter is awaited.
        waitFor("cmd_order_info_query", () -> adapter.getCount() > 0);
        // Flattens each row into name=value pairs, so that a failed check prints everything shown.
        StringBuilder shown = new StringBuilder();
        for (ItemData item : adapter.getDataList()) {
            shown.append(item.getFirstName()).append('=').append(item.getFirstValue()).append(';')
                    .append(item.getSecondName()).append('=').append(item.getSecondValue()).append(';');
        }
        assertTrue(shown.toString(), shown.indexOf(entrust.getEntrustNo()) >= 0);
        assertTrue(shown.toString(), shown.indexOf("热轧卷板 Q235") >= 0);
        assertTrue(shown.toString(), shown.indexOf("规格=Φ25") >= 0); // a property of the entrust
    }

    @Test
    public void pickOffChecksTheQuantityAndConfirmsBeforeResending() throws Exception {
        // Picking off needs a login, so this test starts logged in.
        MainActivity main = EspotLogin.mainLoggedIn("demo", "123456");
        HomeFragment home = tab(main, "Home");
        rows(home, "the home list", r -> !r.isEmpty());
        final ListView list = list(home.getView(), R.id.lv_commodity);
        final String title = "HRB400 Φ16螺纹钢现货";
        CommodityEntrustInfo entrust = entrust(list, title);
        // The quantity still open on the entrust. For example, 100 listed with 30 traded leaves
        // 70.
        final double left = entrust.getQuantity() - entrust.getTradeQuantity();
        final double min = entrust.getMinOrderQty(), unit = entrust.getTradeUnit();

        tapInRow(list, title, R.id.ll_trade);
        runFor(50);
        OrderDialogFragment order = (OrderDialogFragment) home.getChildFragmentManager().findFragmentByTag("OrderDialogFragment");
        View form = order.getView();
        EditText quantity = (EditText) form.findViewById(R.id.edt_order_num);
        assertEquals(left, Double.parseDouble(quantity.getText().toString()), 0.001); // all that is left
        View increase = form.findViewById(R.id.imgBtn_order_increase), ok = form.findViewById(R.id.btn_order_do);
        // The form starts at all that is left, so one step up must give the more-than-left toast.
        increase.performClick();
        assertEquals(main.getString(R.string.order_error_more_than_trace, "采购"), ShadowToast.getTextOfLatestToast());

        // the button takes one press a second
        order(quantity, ok, String.valueOf(min - unit));
        // Below the minimum by one trade unit. For example, with min 10 and unit 5 the test types
        // 5.
        assertEquals(main.getString(R.string.order_error_less_than_min, "采购"), ShadowToast.getTextOfLatestToast());
        // One trade unit above what is left: 75 in the example.
        order(quantity, ok, String.valueOf(left + unit));
        assertEquals(main.getString(R.string.order_error_more_than_trace, "采购"), ShadowToast.getTextOfLatestToast());
        // Half a unit past the minimum, 12.5 in the example. This sets an error on the field
        // instead of a toast.
        order(quantity, ok, String.valueOf(min + unit / 2));
        assertNotNull(quantity.getError()); // not min plus a multiple of the trade unit
        order(quantity, ok, min + ".001");
        assertEquals(main.getString(R.string.e_format_max_decimal_places, "2"), String.valueOf(quantity.getError()));

        // no trade deposit: the server asks to confirm; confirmed, the order is sent again and trades
        assertFalse(((CheckBox) form.findViewById(R.id.cb_order_security_deposit)).isChecked());
        // A valid amount, the minimum plus one unit, so 15 in the example.
        order(quantity, ok, String.valueOf(min + unit));
        press(dialogStarting("您未选择支付交易保证金"), AlertDialog.BUTTON_POSITIVE);
        // After the trade, the row must show what is left with two decimals followed by "(". In
        // the example, 70 - 10 - 5 leaves 55, shown as "55.00(".
        press(dialogStarting("摘牌成功"), AlertDialog.BUTTON_POSITIVE);
        // the row shows the quantity left
        waitFor("the list after the pick-off", () -> UserCentre.rowWith(list, title).contains(String.format("%.2f(", left - min - unit)));
    }

    @Test
    public void bargainAsksForALoginThenSendsTheCounterOffer() throws Exception {
        MainActivity main = EspotLogin.main();
        HomeFragment home = tab(main, "Home");
        rows(home, "the home list", r -> !r.isEmpty());
        ListView list = list(home.getView(), R.id.lv_commodity);
        // The entrust is read before the first tap, while still logged out.
        final CommodityEntrustInfo entrust = entrust(list, "江铜电解铜 必须议价");

        // logged out: the login prompt leads to the login screen
        tapInRow(list, "江铜电解铜 必须议价", R.id.ll_bargain);
        // Bargaining while logged out brings up the login prompt. Its positive button must start
        // LoginActivity.
        press(alertSaying(main.getString(R.string.e_confirm_dialog_login_hint)), AlertDialog.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // After logging in, the same tap opens BargainActivity instead.
        EspotLogin.logIn("demo", "123456");
        tapInRow(list, "江铜电解铜 必须议价", R.id.ll_bargain);
        Intent toBargain = shadowOf(main).getNextStartedActivity();
        assertEquals(BargainActivity.class.getName(), toBargain.getComponent().getClassName());
        final BargainActivity bargain = Robolectric.buildActivity(BargainActivity.class, toBargain).setup().get();
        final TextView orderId = (TextView) bargain.findViewById(R.id.tv_bargain_order_id);
        // suborder_info has arrived once the screen shows the entrust's number.
        waitFor("suborder_info", () -> entrust.getEntrustNo().equals(orderId.getText().toString()));

        EditText price = (EditText) bargain.findViewById(R.id.edt_bargain_price);
        price.setText(String.valueOf(entrust.getPrice() + 100)); // a buyer may not offer more than asked
        bargain.findViewById(R.id.btn_bargain_do).performClick();
        // An offer above the asking price sets an error on the price field.
        assertNotNull(price.getError());
        // Waits for the one-second press spacing before the next attempt.
        runFor(1000);
        // A lower offer for the minimum quantity is accepted.
        price.setText(String.valueOf(entrust.getPrice() - 500));
        ((EditText) bargain.findViewById(R.id.edt_bargain_num)).setText(String.valueOf(entrust.getMinOrderQty()));
        bargain.findViewById(R.id.btn_bargain_do).performClick();
        press(dialogStarting("提交议价申请操作成功"), AlertDialog.BUTTON_POSITIVE);
        // A successful counter-offer closes the bargain screen.
        assertTrue(bargain.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** The HomeFragment of a tab (tag Home, Supply or Purchase). */
    static HomeFragment tab(MainActivity main, String tag) throws Exception {
        // Gives a pending tab switch 20 ms first. The result is null if no fragment has that tag.
        runFor(20);
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The entrusts the list shows, once they fulfil the condition. */
    static List<CommodityEntrustInfo> rows(HomeFragment home, String what, Predicate<List<CommodityEntrustInfo>> done)
            throws Exception {
        // Reads the private adapter field by name, so renaming mAdapter breaks every test that
        // uses rows.
        final CommodityListAdapter adapter = ReflectionHelpers.getField(home, "mAdapter");
        final List<CommodityEntrustInfo> seen = new ArrayList<>();
        // Each check refills seen with the current rows, so the list returned is the last
        // snapshot, the one that met the condition.
        waitFor(what, () -> {
            seen.clear();
            if (adapter.getDataList() != null) seen.addAll(adapter.getDataList());
            // The list is also refused while a request's progress dialog shows.
            return done.test(seen) && !busy();
        });
        return seen;
    }

    /** No progress dialog of a request shows. */
    private static boolean busy() {
        // Only the latest alert dialog is looked at.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d instanceof ProgressDialog && d.isShowing();
    }

    /** The entrust of the row showing the title. */
    private static CommodityEntrustInfo entrust(ListView list, String title) {
        // rowOf gives a negative index when no row shows the title, as the sift check relies on.
        return (CommodityEntrustInfo) list.getItemAtPosition(rowOf(list, title));
    }

    private static boolean has(List<CommodityEntrustInfo> rows, int buySell) {
        for (CommodityEntrustInfo e : rows) {
            // True as soon as one row has the given buySell value. An empty list gives false.
            if (e.getBuySell() == buySell) return true;
        }
        return false;
    }

    private static boolean sorted(List<CommodityEntrustInfo> rows, boolean ascending) {
        for (int i = 1; i < rows.size(); i++) {
            // Compares each price with the one before it. Equal neighbours pass both orders, so
            // 3600, 3600, 3700 counts as ascending.
            double d = rows.get(i).getPrice() - rows.get(i - 1).getPrice();
            if (ascending ? d < 0 : d > 0) return false;
        }
        return true;
    }

    /** A finger drag down (pull to refresh) or up (load more) over the pull-to-refresh list. */
    private static void drag(View list, boolean down) throws Exception {
        // Drags down the middle of the list, between 10% and 90% of its height.
        float x = list.getWidth() / 2f, top = list.getHeight() * 0.1f, bottom = list.getHeight() * 0.9f;
        float from = down ? top : bottom, to = down ? bottom : top;
        long t0 = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x, from, 0));
        // Sends 20 evenly spaced moves 16 ms apart. On a list 1000 px high, a drag down goes from
        // y 100 to y 900 and passes y 500 at move 10.
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 16, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 20, 0));
        }
        // The finger lifts at the end point, 336 ms after touching down.
        list.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 21 * 16, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** The list shows the pull-down indicator's refreshing label. */
    private static boolean refreshing(PullToRefreshListView list) {
        // True while some view in the list shows the refreshing label.
        return !withText(list, list.getContext().getString(R.string.pull_to_refresh_refreshing_label)).isEmpty();
    }

    /** Hands a finished screen's result back to the fragment of the main screen that asked for it. */
    private static void giveBack(MainActivity main, Intent request, Activity finished) throws Exception {
        // The screen must have finished, or it would have set no final result.
        assertTrue(finished.isFinishing());
        // Hands back the finished screen's result code and data to the screen that started it.
        shadowOf(main).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        runFor(20);
    }

    /** Types the quantity and presses the order button (a second after the last press). */
    private static void order(EditText quantity, View button, String value) throws Exception {
        // Waits a second first, so the button accepts this press.
        runFor(1000);
        quantity.setText(value);
        button.performClick();
        // Lets the press's toast or field error appear before the caller checks it.
        runFor(20);
    }

    /** Waits for the shown dialog whose message starts so. */
    private static AlertDialog dialogStarting(final String start) throws Exception {
        // Looks for a dialog by its message, testing only whether the message starts with the
        // given text.
        return alertWhere("the dialog \"" + start + "…\"", m -> m.startsWith(start));
    }
}
