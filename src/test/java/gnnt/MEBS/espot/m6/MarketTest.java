package gnnt.MEBS.espot.m6;

import static gnnt.MEBS.testsupport.Screen.alertSaying;
import static gnnt.MEBS.testsupport.Screen.alertWhere;
import static gnnt.MEBS.testsupport.Screen.press;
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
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
import gnnt.MEBS.espot.m6.vo.request.CommodityEntrustQueryReqVO;
import gnnt.MEBS.espot.m6.vo.response.CommodityEntrustQueryRepVO;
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
 * (BargainActivity: suborder_info, bargain); and the rules of paging and sifting cmd_order_query. The server's state is shared by the test JVM: checks compare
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
        MainActivity main = EspotLogin.main();
        HomeFragment home = tab(main, "Home");
        List<CommodityEntrustInfo> all = rows(home, "the home list", r -> !r.isEmpty());
        assertTrue(has(all, 1) && has(all, 2));

        View view = home.getView();
        view.findViewById(R.id.ll_price_sort).performClick();
        rows(home, "price ascending", r -> r.size() == all.size() && sorted(r, true));
        view.findViewById(R.id.ll_price_sort).performClick();
        rows(home, "price descending", r -> r.size() == all.size() && sorted(r, false));

        main.findViewById(R.id.rb_main_supply).performClick();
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

        drag(list, true);
        assertTrue(refreshing(list)); // the indicator shows until the reply comes
        waitFor("the refresh", () -> !refreshing(list));
        assertEquals(shown, rows(home, "the refreshed list", r -> true).size());

        // scrolled to the end, the pull up asks for the rows after the last one: none (one page holds all)
        ListView rowsView = list.getRefreshableView();
        rowsView.setSelection(rowsView.getCount() - 1);
        runFor(50);
        ShadowToast.reset();
        drag(list, false);
        waitFor("the load-more reply", () -> !refreshing(list));
        assertEquals(main.getString(R.string.e_list_not_find_more_data), ShadowToast.getTextOfLatestToast());
        assertEquals(shown, rows(home, "the list after load more", r -> true).size());
    }

    @Test
    public void searchAndSiftNarrowTheList() throws Exception {
        MainActivity main = EspotLogin.main();
        HomeFragment home = tab(main, "Home");
        final int all = rows(home, "the home list", r -> !r.isEmpty()).size();

        // search: SearchCommodityActivity hands back its key
        home.getView().findViewById(R.id.tv_search).performClick();
        Intent toSearch = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SearchCommodityActivity.class.getName(), toSearch.getComponent().getClassName());
        SearchCommodityActivity search = Robolectric.buildActivity(SearchCommodityActivity.class, toSearch).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("螺纹钢");
        search.findViewById(R.id.btn_search).performClick();
        giveBack(main, toSearch, search);
        List<CommodityEntrustInfo> found = rows(home, "the search result", r -> !r.isEmpty() && r.size() < all);
        assertTrue(indexOf(found, "HRB400 Φ16螺纹钢现货") >= 0);
        for (CommodityEntrustInfo e : found) assertEquals("钢材", e.getBreedName()); // 螺纹钢 is a steel
        assertEquals("螺纹钢", ((TextView) home.getView().findViewById(R.id.tv_search)).getText().toString());
        home.getView().findViewById(R.id.imgBtn_clear_search).performClick();
        rows(home, "the whole list again", r -> r.size() == all);

        // sift: breed and commodity from the picker, a property from commodity_prop_query, a price range
        home.getView().findViewById(R.id.ll_sift).performClick();
        Intent toSift = shadowOf(main).getNextStartedActivityForResult().intent;
        final SiftCommodityActivity sift = Robolectric.buildActivity(SiftCommodityActivity.class, toSift).setup().get();
        sift.findViewById(R.id.ll_commodity_type).performClick();
        runFor(50);
        View picker = null;
        for (Fragment f : sift.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommodityPickerDialogFragment) picker = f.getView();
        }
        assertNotNull(picker);
        pick((ListView) picker.findViewById(R.id.lv_commodity_picker_breed), "钢材");
        pick((ListView) picker.findViewById(R.id.lv_commodity_picker_commodity), "螺纹钢");
        final ListView properties = (ListView) sift.findViewById(R.id.lv_commodity_property);
        waitFor("commodity_prop_query", () -> properties.getAdapter() != null && properties.getAdapter().getCount() > 0
                && properties.getChildCount() > 0);
        pick((GridView) properties.getChildAt(0).findViewById(R.id.gv_properties), "Φ16"); // 规格
        ((EditText) sift.findViewById(R.id.et_lowest_price)).setText("3600");
        ((EditText) sift.findViewById(R.id.et_highest_price)).setText("3800");
        sift.findViewById(R.id.btn_ensure).performClick();
        giveBack(main, toSift, sift);
        List<CommodityEntrustInfo> sifted = rows(home, "the sifted list", r -> !r.isEmpty() && r.size() < all);
        assertTrue(indexOf(sifted, "HRB400 Φ16螺纹钢现货") >= 0);
        assertTrue(indexOf(sifted, "仓单挂售 Φ20螺纹钢") < 0); // in the price range, but Φ20
        for (CommodityEntrustInfo e : sifted) assertTrue(e.getPrice() >= 3600 && e.getPrice() <= 3800);
    }

    @Test
    public void anEntrustsDetailComesFromTheServer() throws Exception {
        MainActivity main = EspotLogin.main();
        HomeFragment home = tab(main, "Home");
        List<CommodityEntrustInfo> all = rows(home, "the home list", r -> !r.isEmpty());
        int at = indexOf(all, "热轧卷板 Q235");
        row(home, at).performClick();
        Intent toDetail = shadowOf(main).getNextStartedActivity();
        assertEquals(EntrustDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        EntrustDetailActivity detail = Robolectric.buildActivity(EntrustDetailActivity.class, toDetail).setup().get();
        final EntrustDetailAdapter adapter = (EntrustDetailAdapter) ((ListView) detail.findViewById(R.id.lv_entrust_detail)).getAdapter();
        waitFor("cmd_order_info_query", () -> adapter.getCount() > 0);
        StringBuilder shown = new StringBuilder();
        for (ItemData item : adapter.getDataList()) {
            shown.append(item.getFirstName()).append('=').append(item.getFirstValue()).append(';')
                    .append(item.getSecondName()).append('=').append(item.getSecondValue()).append(';');
        }
        assertTrue(shown.toString(), shown.indexOf(all.get(at).getEntrustNo()) >= 0);
        assertTrue(shown.toString(), shown.indexOf("热轧卷板 Q235") >= 0);
        assertTrue(shown.toString(), shown.indexOf("规格=Φ25") >= 0); // a property of the entrust
    }

    @Test
    public void pickOffChecksTheQuantityAndConfirmsBeforeResending() throws Exception {
        MainActivity main = EspotLogin.mainLoggedIn("demo", "123456");
        HomeFragment home = tab(main, "Home");
        List<CommodityEntrustInfo> all = rows(home, "the home list", r -> !r.isEmpty());
        final CommodityEntrustInfo entrust = all.get(indexOf(all, "HRB400 Φ16螺纹钢现货"));
        final double left = entrust.getQuantity() - entrust.getTradeQuantity();
        double min = entrust.getMinOrderQty(), unit = entrust.getTradeUnit();

        row(home, indexOf(all, entrust.getEntrustTitle())).findViewById(R.id.ll_trade).performClick();
        runFor(50);
        OrderDialogFragment order = (OrderDialogFragment) home.getChildFragmentManager().findFragmentByTag("OrderDialogFragment");
        View form = order.getView();
        EditText quantity = (EditText) form.findViewById(R.id.edt_order_num);
        assertEquals(left, Double.parseDouble(quantity.getText().toString()), 0.001); // all that is left
        View increase = form.findViewById(R.id.imgBtn_order_increase), ok = form.findViewById(R.id.btn_order_do);
        increase.performClick();
        assertEquals(main.getString(R.string.order_error_more_than_trace, "采购"), ShadowToast.getTextOfLatestToast());

        // the button takes one press a second
        order(quantity, ok, String.valueOf(min - unit));
        assertEquals(main.getString(R.string.order_error_less_than_min, "采购"), ShadowToast.getTextOfLatestToast());
        order(quantity, ok, String.valueOf(left + unit));
        assertEquals(main.getString(R.string.order_error_more_than_trace, "采购"), ShadowToast.getTextOfLatestToast());
        order(quantity, ok, String.valueOf(min + unit / 2));
        assertNotNull(quantity.getError()); // not min plus a multiple of the trade unit
        order(quantity, ok, min + ".001");
        assertEquals(main.getString(R.string.e_format_max_decimal_places, "2"), String.valueOf(quantity.getError()));

        // no trade deposit: the server asks to confirm; confirmed, the order is sent again and trades
        assertFalse(((CheckBox) form.findViewById(R.id.cb_order_security_deposit)).isChecked());
        order(quantity, ok, String.valueOf(min + unit));
        press(dialogStarting("您未选择支付交易保证金"), AlertDialog.BUTTON_POSITIVE);
        press(dialogStarting("摘牌成功"), AlertDialog.BUTTON_POSITIVE);
        rows(home, "the list after the pick-off", r -> {
            int i = indexOf(r, entrust.getEntrustTitle());
            return i >= 0 && Math.abs(r.get(i).getQuantity() - r.get(i).getTradeQuantity() - (left - min - unit)) < 0.001;
        });
    }

    @Test
    public void bargainAsksForALoginThenSendsTheCounterOffer() throws Exception {
        MainActivity main = EspotLogin.main();
        HomeFragment home = tab(main, "Home");
        List<CommodityEntrustInfo> all = rows(home, "the home list", r -> !r.isEmpty());
        int at = indexOf(all, "江铜电解铜 必须议价");

        // logged out: the login prompt leads to the login screen
        row(home, at).findViewById(R.id.ll_bargain).performClick();
        press(alertSaying(main.getString(R.string.e_confirm_dialog_login_hint)), AlertDialog.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        EspotLogin.logIn("demo", "123456");
        row(home, at).findViewById(R.id.ll_bargain).performClick();
        Intent toBargain = shadowOf(main).getNextStartedActivity();
        assertEquals(BargainActivity.class.getName(), toBargain.getComponent().getClassName());
        final BargainActivity bargain = Robolectric.buildActivity(BargainActivity.class, toBargain).setup().get();
        final TextView orderId = (TextView) bargain.findViewById(R.id.tv_bargain_order_id);
        waitFor("suborder_info", () -> all.get(at).getEntrustNo().equals(orderId.getText().toString()));

        EditText price = (EditText) bargain.findViewById(R.id.edt_bargain_price);
        price.setText(String.valueOf(all.get(at).getPrice() + 100)); // a buyer may not offer more than asked
        bargain.findViewById(R.id.btn_bargain_do).performClick();
        assertNotNull(price.getError());
        runFor(1000);
        price.setText(String.valueOf(all.get(at).getPrice() - 500));
        ((EditText) bargain.findViewById(R.id.edt_bargain_num)).setText(String.valueOf(all.get(at).getMinOrderQty()));
        bargain.findViewById(R.id.btn_bargain_do).performClick();
        press(dialogStarting("提交议价申请操作成功"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(bargain.isFinishing());
    }

    @Test
    public void pagesFollowTheLastRowShownAndSiftFiltersApply() throws Exception {
        EspotLogin.boot();
        // the whole market by price, then the same in pages of 3 whose cursor is the last row (as HomeFragment builds it)
        List<CommodityEntrustInfo> all = query(q -> { q.setQueryCount(20); q.setSortord("price asc"); });
        assertTrue(all.size() > 3);
        List<CommodityEntrustInfo> paged = new ArrayList<>();
        List<CommodityEntrustInfo> page = query(q -> { q.setQueryCount(3); q.setSortord("price asc"); });
        while (!page.isEmpty()) {
            assertTrue(page.size() <= 3);
            paged.addAll(page);
            final CommodityEntrustInfo last = page.get(page.size() - 1);
            page = query(q -> {
                CommodityEntrustQueryReqVO.LastEntrustInfo cursor = q.new LastEntrustInfo();
                cursor.N = last.getEntrustNo();
                cursor.TI = last.getEffectiveTime();
                cursor.PRI = String.valueOf(last.getPrice());
                cursor.QY = String.valueOf(last.getQuantity() - last.getTradeQuantity());
                cursor.TP = String.valueOf(last.getDeliveryType());
                q.setEntrustInfo(new Gson().toJson(cursor));
                q.setQueryCount(-3);
                q.setSortord("price asc");
            });
        }
        assertEquals(numbers(all), numbers(paged));

        // sift: breed, commodity, price range, a property; delivery type; direction
        List<CommodityEntrustInfo> sifted = query(q -> {
            q.setBreedID("1");
            q.setCommodityID("101");
            q.setLowestPrice("3600");
            q.setHighestPrice("3800");
            List<CommodityEntrustQueryReqVO.CommodityProperty> pros = new ArrayList<>();
            pros.add(q.new CommodityProperty("规格", "Φ16"));
            q.setCommodityEntrustQueryList(new Gson().toJson(pros));
        });
        assertTrue(indexOf(sifted, "HRB400 Φ16螺纹钢现货") >= 0);
        assertTrue(indexOf(sifted, "仓单挂售 Φ20螺纹钢") < 0);
        for (CommodityEntrustInfo e : sifted) assertTrue(e.getPrice() >= 3600 && e.getPrice() <= 3800);
        for (CommodityEntrustInfo e : query(q -> q.setDeliveryType((short) 1))) assertEquals(1, e.getDeliveryType());
        for (CommodityEntrustInfo e : query(q -> q.setBuySell((short) 2))) assertEquals(2, e.getBuySell());
        assertTrue(query(q -> { q.setBreedID("3"); q.setLowestPrice("3000"); }).isEmpty());
    }

    /** cmd_order_query as HomeFragment sends it (both directions, 10 rows unless set). */
    private static List<CommodityEntrustInfo> query(java.util.function.Consumer<CommodityEntrustQueryReqVO> set) {
        CommodityEntrustQueryReqVO q = new CommodityEntrustQueryReqVO();
        q.setBuySell((short) 3);
        q.setQueryCount(10);
        set.accept(q);
        CommodityEntrustQueryRepVO rep = (CommodityEntrustQueryRepVO) MemoryData.getInstance().getHttpCommunicate().getResponseVO(q);
        assertEquals(0, rep.getResult().getRetCode());
        List<CommodityEntrustInfo> rows = new ArrayList<>();
        if (rep.getResultList() != null && rep.getResultList().getCommodityEntrustInfoList() != null) {
            rows.addAll(rep.getResultList().getCommodityEntrustInfoList());
        }
        return rows;
    }

    private static List<String> numbers(List<CommodityEntrustInfo> rows) {
        List<String> n = new ArrayList<>();
        for (CommodityEntrustInfo e : rows) n.add(e.getEntrustNo());
        return n;
    }

    // ------------------------------------------------------------------ helpers

    /** The HomeFragment of a tab (tag Home, Supply or Purchase). */
    static HomeFragment tab(MainActivity main, String tag) throws Exception {
        runFor(20);
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The entrusts the list shows, once they fulfil the condition. */
    static List<CommodityEntrustInfo> rows(HomeFragment home, String what, Predicate<List<CommodityEntrustInfo>> done)
            throws Exception {
        final CommodityListAdapter adapter = ReflectionHelpers.getField(home, "mAdapter");
        final List<CommodityEntrustInfo> seen = new ArrayList<>();
        waitFor(what, () -> {
            seen.clear();
            if (adapter.getDataList() != null) seen.addAll(adapter.getDataList());
            return done.test(seen) && !busy();
        });
        return seen;
    }

    /** No progress dialog of a request shows. */
    private static boolean busy() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d instanceof ProgressDialog && d.isShowing();
    }

    /** The list's row for an entrust (its views bound and listening, as the list shows it). */
    static View row(HomeFragment home, int position) {
        CommodityListAdapter adapter = ReflectionHelpers.getField(home, "mAdapter");
        ListView list = ((PullToRefreshListView) home.getView().findViewById(R.id.lv_commodity)).getRefreshableView();
        return adapter.getView(position, null, list);
    }

    static int indexOf(List<CommodityEntrustInfo> rows, String title) {
        for (int i = 0; i < rows.size(); i++) {
            if (title.equals(rows.get(i).getEntrustTitle())) return i;
        }
        return -1;
    }

    private static boolean has(List<CommodityEntrustInfo> rows, int buySell) {
        for (CommodityEntrustInfo e : rows) {
            if (e.getBuySell() == buySell) return true;
        }
        return false;
    }

    private static boolean sorted(List<CommodityEntrustInfo> rows, boolean ascending) {
        for (int i = 1; i < rows.size(); i++) {
            double d = rows.get(i).getPrice() - rows.get(i - 1).getPrice();
            if (ascending ? d < 0 : d > 0) return false;
        }
        return true;
    }

    /** A finger drag down (pull to refresh) or up (load more) over the pull-to-refresh list. */
    private static void drag(View list, boolean down) throws Exception {
        float x = list.getWidth() / 2f, top = list.getHeight() * 0.1f, bottom = list.getHeight() * 0.9f;
        float from = down ? top : bottom, to = down ? bottom : top;
        View root = list;
        long t0 = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 20; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 16, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 20, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 21 * 16, MotionEvent.ACTION_UP, x, to, 0));
    }

    private static boolean refreshing(PullToRefreshListView list) {
        return (Integer) ReflectionHelpers.getField(list, "mRefreshing") != 0;
    }

    /** Hands a finished screen's result back to the fragment of the main screen that asked for it. */
    private static void giveBack(MainActivity main, Intent request, Activity finished) throws Exception {
        assertTrue(finished.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        runFor(20);
    }

    /** Taps the row of a list or grid that shows this text. */
    private static void pick(AbsListView list, String text) throws Exception {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(rowText(row))) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                runFor(20);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String rowText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = rowText(((ViewGroup) v).getChildAt(i));
                if (!t.isEmpty()) return t;
            }
        }
        return "";
    }

    /** Types the quantity and presses the order button (a second after the last press). */
    private static void order(EditText quantity, View button, String value) throws Exception {
        runFor(1000);
        quantity.setText(value);
        button.performClick();
        runFor(20);
    }

    /** Waits for the shown dialog whose message starts so. */
    private static AlertDialog dialogStarting(final String start) throws Exception {
        return alertWhere("the dialog \"" + start + "…\"", m -> m.startsWith(start));
    }
}
