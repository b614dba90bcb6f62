package gnnt.MEBS.TimeBargain.zhyhm6;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import gnnt.MEBS.TimeBargain.zhyhm6.activity.SearchCommodityActivity;
import gnnt.MEBS.TimeBargain.zhyhm6.fragment.ManagerFragment;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;

import static gnnt.MEBS.testsupport.Screen.alertMessage;
import static gnnt.MEBS.testsupport.Screen.click;
import static gnnt.MEBS.testsupport.Screen.list;
import static gnnt.MEBS.testsupport.Screen.rows;
import static gnnt.MEBS.testsupport.Screen.shown;
import static gnnt.MEBS.testsupport.Screen.tapInRow;
import static gnnt.MEBS.testsupport.Screen.tapRow;
import static gnnt.MEBS.testsupport.Screen.text;
import static gnnt.MEBS.testsupport.Screen.topDialog;
import static gnnt.MEBS.testsupport.Screen.type;
import static gnnt.MEBS.testsupport.Screen.withId;
import static gnnt.MEBS.testsupport.Screen.withText;
import static gnnt.MEBS.testsupport.StandIn.runFor;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trading jobs of the TimeBargain module, each started from the harness's trade menu after a
 * real login, against the stand-in server (its seed: AG001 limits 3600..4400, another trader's
 * asks at 4010/4020 and bids at 3990/3980; demo holds 2 CU001 bought earlier).
 */
// a tall screen: every list row is laid out, so a row's texts and buttons can be found
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest extends Harness {
    @Before
    public void setUp() throws Exception {
        logIn();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void startUpLoadsTheMarketAndStartsPolling() throws Exception {
        openMenu(main, R.id.tv_trade_buy);
        MemoryData data = MemoryData.getInstance();
        assertTrue(data.getCommodityMap().keySet().containsAll(java.util.Arrays.asList("AG001", "CU001", "ZN001")));
        assertTrue(data.getCurTradeDay() != null && !data.getCurTradeDay().isEmpty());
        ManagerFragment manager = moduleManager();
        assertTrue(manager.getSysTimeQueryThread().isAlive());
        assertTrue(manager.getHoldQueryThread().isAlive());
        // the buy page got the commodity list and the first commodity's limits
        orderPageReady();
        assertEquals("4400.00", text(shown(root, R.id.tv_limit_up)));
        // quotes polling fills the order book (the other trader's best ask); with a price typed,
        // going to the quantity field asks the able quantity
        waitFor("the quotes", () -> !withText(root, "4010.00").isEmpty());
        type(shown(root, R.id.edt_price), "4000");
        shown(root, R.id.edt_sum).requestFocus();
        waitFor("the able quantity", () -> !text(shown(root, R.id.tv_able_quantity)).isEmpty());

        // a page put over the module and closed again (as the host's quick order page does): the
        // module loads anew and the first load's polling threads stop
        Thread time = manager.getSysTimeQueryThread(), holds = manager.getHoldQueryThread();
        manager.getFragmentManager().beginTransaction().replace(manager.getId(), new Fragment()).addToBackStack(null).commit();
        runFor(100);
        manager.getFragmentManager().popBackStack();
        waitFor("the new polling threads", () -> manager.getSysTimeQueryThread() != time);
        time.join(5000);
        holds.join(5000);
        assertFalse(time.isAlive() || holds.isAlive());
    }

    @Test
    public void buyAndSellOrdersShowInTheOrderList() throws Exception {
        openMenu(main, R.id.tv_trade_buy);
        orderPageReady();
        placeOrder("3710", "2");
        click(withId(root, R.id.rdBtn_sell).get(0)); // the tab, not the form's radio
        runFor(100);
        placeOrder("4310", "1");

        click(shown(root, R.id.rdBtn_query));
        waitFor("query menu", () -> withId(root, R.id.tv_order_info).size() == 1);
        click(shown(root, R.id.tv_order_info));
        waitFor("both orders listed", () -> text(root).contains("3,710.00")
                && text(root).contains("4,310.00"));
        String list = text(root);
        assertTrue(list, list.contains("白银现货"));
    }

    @Test
    public void searchPicksTheCommodityOfTheOrderForm() throws Exception {
        openMenu(main, R.id.tv_trade_buy);
        orderPageReady();
        searchAndPick(R.id.btn_search, "ZN", "ZN001");
        waitFor("ZN001's limits", () -> "22000.00".equals(text(shown(root, R.id.tv_limit_up))));
        assertTrue(((Spinner) shown(root, R.id.spn_commodity)).getSelectedItem().toString().startsWith("ZN001"));
    }

    @Test
    public void withdrawRemovesAnOrderFromTheWithdrawList() throws Exception {
        openMenu(main, R.id.tv_trade_buy);
        orderPageReady();
        placeOrder("3720", "1");
        click(shown(root, R.id.rdBtn_withdraw_order));
        waitFor("the order in the withdraw list", () -> !withText(root, "3,720.00").isEmpty());

        tapInRow(list(root, R.id.lv_commodity), "3,720.00", R.id.tv_cancel);
        waitFor("the confirm dialog", () -> main.getString(R.string.tm6_order_cancel_confirm).equals(alertMessage()));
        dialogOk();
        waitFor("the withdraw reply", () -> main.getString(R.string.tm6_order_cancel_success).equals(alertMessage()));
        dialogOk();
        waitFor("the order left the list", () -> withText(root, "3,720.00").isEmpty());
    }

    @Test
    public void aTradeShowsInHoldsTradesTradeSumAndFunds() throws Exception {
        openMenu(main, R.id.tv_trade_buy);
        orderPageReady();
        placeOrder("4020", "3"); // crosses the other trader's ask

        click(shown(root, R.id.rdBtn_hold));
        waitFor("the new hold", () -> !withText(root, "白银现货").isEmpty());

        click(shown(root, R.id.rdBtn_query));
        waitFor("query menu", () -> withId(root, R.id.tv_trade_info).size() == 1);
        click(shown(root, R.id.tv_trade_info));
        waitFor("the trade", () -> !withText(root, "白银现货").isEmpty());
        back();

        click(shown(root, R.id.tv_trade_sum_info));
        waitFor("the trade sum", () -> !withText(root, "白银现货").isEmpty());
        assertTrue(text(root).contains("12,030.00")); // 订立金额: 3 at 4010
        back();

        click(shown(root, R.id.tv_fund_info));
        // the grid shows its titles with "--" until the reply fills the values
        waitFor("the funds", () -> Pattern.compile("[\\d.]+ \\| 可用资金").matcher(text(root)).find());
        Matcher initial = Pattern.compile("([\\d.]+) \\| 期初资金").matcher(text(root));
        Matcher usable = Pattern.compile("([\\d.]+) \\| 可用资金").matcher(text(root));
        assertTrue(initial.find() && usable.find());
        assertEquals("demo(演示交易员)", text(shown(root, R.id.tv_trader_base_info)));
        assertEquals("1000000.00", initial.group(1));
        assertTrue(Double.parseDouble(usable.group(1)) < 1000000);
    }

    @Test
    public void holdsShowOnTheHoldTabHoldSumAndHoldsByPrice() throws Exception {
        openMenu(main, R.id.tv_trade_hold);
        waitFor("the hold tab", () -> !withText(root, "电解铜").isEmpty());
        assertTrue(text(root).contains("49,800.00"));

        click(shown(root, R.id.rdBtn_query));
        waitFor("query menu", () -> withId(root, R.id.tv_holding_info).size() == 1);
        click(shown(root, R.id.tv_holding_info));
        waitFor("hold sum", () -> !withText(root, "电解铜").isEmpty());
        back();

        click(shown(root, R.id.tv_hold_position_by_price));
        waitFor("holds by price", () -> !withText(root, "电解铜").isEmpty());
        // a search for a commodity demo does not hold shows the empty view, not the last rows
        searchAndPick(R.id.imgBtn_search, "ZN", "ZN001");
        waitFor("the empty view", () -> !withId(root, R.id.ll_empty).isEmpty());
        assertFalse(rows(list(root, R.id.lv_commodity)).toString().contains("电解铜"));
        searchAndPick(R.id.imgBtn_search, "CU", "CU001");
        waitFor("CU001's hold again", () -> rows(list(root, R.id.lv_commodity)).toString().contains("电解铜"));
        // close the CU001 hold by its price (转让): a sell against its hold number
        tapInRow(list(root, R.id.lv_commodity), "电解铜", R.id.tv_change);
        waitFor("the close dialog", () -> topDialog() != null && topDialog().findViewById(R.id.edt_price_change) != null);
        Dialog d = topDialog();
        type(d.findViewById(R.id.edt_price_change), "49900");
        // an emptied quantity is refused in the dialog, as an empty price is
        type(d.findViewById(R.id.edt_quantity_change), "");
        click(d.findViewById(R.id.btn_confirm));
        assertEquals(main.getString(R.string.tm6_is_not_empty), String.valueOf(((TextView) d.findViewById(R.id.edt_quantity_change)).getError()));
        type(d.findViewById(R.id.edt_quantity_change), "1");
        click(d.findViewById(R.id.btn_confirm));
        // this page shows the server's own message; the other trader's bid at 49900 takes it
        waitFor("the order reply", () -> alertMessage() != null && alertMessage().startsWith("委托成功"));
        assertEquals("委托成功，已成交1", alertMessage());
    }

    @Test
    public void quickOrderPlacesAnOrderOnItsOwn() throws Exception {
        TimebargainTradeVO vo = new TimebargainTradeVO();
        vo.setTraderId(MemoryData.getInstance().getUserID());
        vo.setSessionID(MemoryData.getInstance().getSessionID());
        vo.setMarketName(MemoryData.getInstance().getMarketName());
        vo.setCommodityId("AG001");
        vo.setBuyOrSell(1);
        vo.setPrice(3730);
        vo.setOpenOrClose(1);
        // the trade address the harness logged in to, which a framework hands to the quick order page
        Fragment quick = new TimeBargainManager().getQuickTradeViewByTradeVO(vo, ReflectionHelpers.getField(login, "modeUrl"), null);
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, quick, "quick").commitNow();
        final View page = quick.getView();
        waitFor("the commodity", () -> "4400.00".equals(text(page.findViewById(R.id.tv_limit_up))));
        type(page.findViewById(R.id.edt_sum), "1");
        click(page.findViewById(R.id.btn_order));
        waitFor("the confirm dialog", () -> topDialog() != null && topDialog().findViewById(R.id.btn_confirm) != null);
        click(topDialog().findViewById(R.id.btn_confirm));
        // on success the page closes itself
        waitFor("the quick order page closed", () -> !quick.isAdded());
        openMenu(main, R.id.tv_trade_chedan);
        waitFor("the order in the withdraw list", () -> !withText(root, "3,730.00").isEmpty());
    }

    @Test
    public void aSessionEndingReplyLeadsToTheReloginHandling() throws Exception {
        openMenu(main, R.id.tv_trade_buy);
        orderPageReady();
        ManagerFragment manager = moduleManager();
        server.endSession(MemoryData.getInstance().getSessionID());

        click(shown(root, R.id.rdBtn_withdraw_order)); // asks the server for the orders
        waitFor("the re-login message", () -> alertMessage() != null);
        assertEquals("登录已失效，请重新登录", alertMessage()); // the server's message
        waitFor("the polling threads stopped", () -> !manager.getHoldQueryThread().isAlive()
                && !manager.getSysTimeQueryThread().isAlive());
        dialogOk();
        // the local dialog pops the module off the harness's stack: the trade menu shows again
        waitFor("the trade menu", () -> withId(root, R.id.tv_trade_buy).size() == 1);
    }

    // ------------------------------------------------------------------ steps

    /** Taps the page's search button, picks the row found by the typed text and hands the result to main. */
    private void searchAndPick(int searchButton, String typed, String row) throws Exception {
        click(shown(root, searchButton));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        SearchCommodityActivity search = Robolectric.buildActivity(SearchCommodityActivity.class, request.intent).setup().get();
        type(search.findViewById(R.id.edt_search), typed);
        runFor(100);
        tapRow(list(search.getWindow().getDecorView(), R.id.lv_commodity), row);
        assertTrue(search.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    private void orderPageReady() throws Exception {
        waitFor("the order page", () -> !withId(root, R.id.tv_limit_up).isEmpty()
                && !text(shown(root, R.id.tv_limit_up)).isEmpty());
    }

    /** Types price and quantity, taps 下单, confirms and waits for the server's success reply. */
    private void placeOrder(String price, String quantity) throws Exception {
        type(shown(root, R.id.edt_price), price);
        type(shown(root, R.id.edt_sum), quantity);
        click(shown(root, R.id.btn_order));
        waitFor("the confirm dialog", () -> topDialog() != null && topDialog().findViewById(R.id.btn_confirm) != null);
        click(topDialog().findViewById(R.id.btn_confirm));
        waitFor("the order reply", () -> main.getString(R.string.tm6_order_success).equals(alertMessage()));
        dialogOk();
        runFor(100);
    }

    /** The page's own back button (the last shown imgBtn_Back: the sub-page over MainFragment). */
    private void back() throws Exception {
        List<View> backs = withId(root, R.id.imgBtn_Back);
        click(backs.get(backs.size() - 1));
        runFor(100);
    }

    private static ManagerFragment moduleManager() {
        Fragment f = MemoryData.getInstance().getCurFragment();
        while (!(f instanceof ManagerFragment)) f = f.getParentFragment();
        return (ManagerFragment) f;
    }

}
