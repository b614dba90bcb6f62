package gnnt.MEBS.TimeBargain.zhyhm6;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Spinner;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import gnnt.MEBS.TimeBargain.zhyhm6.activity.SearchCommodityActivity;
import gnnt.MEBS.TimeBargain.zhyhm6.fragment.BaseFragment;
import gnnt.MEBS.TimeBargain.zhyhm6.fragment.ManagerFragment;
import gnnt.MEBS.TimeBargain.zhyhm6.test.activity.MainActivity;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.stubs.server.StandInServer;

import static gnnt.MEBS.TimeBargain.zhyhm6.Harness.click;
import static gnnt.MEBS.TimeBargain.zhyhm6.Harness.dialogMessage;
import static gnnt.MEBS.TimeBargain.zhyhm6.Harness.dialogOk;
import static gnnt.MEBS.TimeBargain.zhyhm6.Harness.idleFor;
import static gnnt.MEBS.TimeBargain.zhyhm6.Harness.idleUntil;
import static gnnt.MEBS.TimeBargain.zhyhm6.Harness.rowOf;
import static gnnt.MEBS.TimeBargain.zhyhm6.Harness.screenText;
import static gnnt.MEBS.TimeBargain.zhyhm6.Harness.shown;
import static gnnt.MEBS.TimeBargain.zhyhm6.Harness.shownWithId;
import static gnnt.MEBS.TimeBargain.zhyhm6.Harness.shownWithText;
import static gnnt.MEBS.TimeBargain.zhyhm6.Harness.text;
import static gnnt.MEBS.TimeBargain.zhyhm6.Harness.topDialog;
import static gnnt.MEBS.TimeBargain.zhyhm6.Harness.type;
import static org.junit.Assert.assertEquals;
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
public class TradeJobsTest {
    /** The harness's trade address (TestLoginActivity), which a framework hands to the quick order page. */
    private static final String TRADE_URL = "http://203.0.113.38:6050/timebargain-frontend-trade/mobileHttpServlet";
    private static StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View root;

    @Before
    public void setUp() throws Exception {
        if (server == null) server = Harness.startServer();
        controller = Harness.login();
        main = controller.get();
        root = main.getWindow().getDecorView();
    }

    @After
    public void closeHarness() {
        Harness.close(controller);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void startUpLoadsTheMarketAndStartsPolling() throws Exception {
        Harness.openMenu(main, R.id.tv_trade_buy);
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
        idleUntil("the quotes", () -> !shownWithText(root, "4010.00").isEmpty());
        type(shown(root, R.id.edt_price), "4000");
        shown(root, R.id.edt_sum).requestFocus();
        idleUntil("the able quantity", () -> !text(shown(root, R.id.tv_able_quantity)).isEmpty());
    }

    @Test
    public void buyAndSellOrdersShowInTheOrderList() throws Exception {
        Harness.openMenu(main, R.id.tv_trade_buy);
        orderPageReady();
        placeOrder("3710", "2");
        click(shownWithId(root, R.id.rdBtn_sell).get(0)); // the tab, not the form's radio
        idleFor(100);
        placeOrder("4310", "1");

        click(shown(root, R.id.rdBtn_query));
        idleUntil("query menu", () -> shownWithId(root, R.id.tv_order_info).size() == 1);
        click(shown(root, R.id.tv_order_info));
        idleUntil("both orders listed", () -> screenText(root).contains("3,710.00")
                && screenText(root).contains("4,310.00"));
        String list = screenText(root);
        assertTrue(list, list.contains("白银现货"));
    }

    @Test
    public void searchPicksTheCommodityOfTheOrderForm() throws Exception {
        Harness.openMenu(main, R.id.tv_trade_buy);
        orderPageReady();
        click(shown(root, R.id.btn_search));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        SearchCommodityActivity search = Robolectric.buildActivity(SearchCommodityActivity.class, request.intent).setup().get();
        type(search.findViewById(R.id.edt_search), "ZN");
        idleFor(100);
        View searchRoot = search.getWindow().getDecorView();
        click(rowOf(shownWithText(searchRoot, "ZN001").get(0)));
        assertTrue(search.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idleUntil("ZN001's limits", () -> "22000.00".equals(text(shown(root, R.id.tv_limit_up))));
        assertTrue(((Spinner) shown(root, R.id.spn_commodity)).getSelectedItem().toString().startsWith("ZN001"));
    }

    @Test
    public void withdrawRemovesAnOrderFromTheWithdrawList() throws Exception {
        Harness.openMenu(main, R.id.tv_trade_buy);
        orderPageReady();
        placeOrder("3720", "1");
        click(shown(root, R.id.rdBtn_withdraw_order));
        idleUntil("the order in the withdraw list", () -> !shownWithText(root, "3,720.00").isEmpty());

        View row = rowOf(shownWithText(root, "3,720.00").get(0));
        click(shown(row, R.id.tv_cancel));
        idleUntil("the confirm dialog", () -> main.getString(R.string.tm6_order_cancel_confirm).equals(dialogMessage()));
        dialogOk();
        idleUntil("the withdraw reply", () -> main.getString(R.string.tm6_order_cancel_success).equals(dialogMessage()));
        dialogOk();
        idleUntil("the order left the list", () -> shownWithText(root, "3,720.00").isEmpty());
    }

    @Test
    public void aTradeShowsInHoldsTradesTradeSumAndFunds() throws Exception {
        Harness.openMenu(main, R.id.tv_trade_buy);
        orderPageReady();
        placeOrder("4020", "3"); // crosses the other trader's ask

        click(shown(root, R.id.rdBtn_hold));
        idleUntil("the new hold", () -> !shownWithText(root, "白银现货").isEmpty());

        click(shown(root, R.id.rdBtn_query));
        idleUntil("query menu", () -> shownWithId(root, R.id.tv_trade_info).size() == 1);
        click(shown(root, R.id.tv_trade_info));
        idleUntil("the trade", () -> !shownWithText(root, "白银现货").isEmpty());
        back();

        click(shown(root, R.id.tv_trade_sum_info));
        idleUntil("the trade sum", () -> !shownWithText(root, "白银现货").isEmpty());
        assertTrue(screenText(root).contains("12,030.00")); // 订立金额: 3 at 4010
        back();

        click(shown(root, R.id.tv_fund_info));
        idleUntil("the funds", () -> screenText(root).contains("可用资金"));
        Matcher initial = Pattern.compile("([\\d.]+) \\| 期初资金").matcher(screenText(root));
        Matcher usable = Pattern.compile("([\\d.]+) \\| 可用资金").matcher(screenText(root));
        assertTrue(initial.find() && usable.find());
        assertEquals("demo(演示交易员)", text(shown(root, R.id.tv_trader_base_info)));
        assertEquals("1000000.00", initial.group(1));
        assertTrue(Double.parseDouble(usable.group(1)) < 1000000);
    }

    @Test
    public void holdsShowOnTheHoldTabHoldSumAndHoldsByPrice() throws Exception {
        Harness.openMenu(main, R.id.tv_trade_hold);
        idleUntil("the hold tab", () -> !shownWithText(root, "电解铜").isEmpty());
        assertTrue(screenText(root).contains("49,800.00"));

        click(shown(root, R.id.rdBtn_query));
        idleUntil("query menu", () -> shownWithId(root, R.id.tv_holding_info).size() == 1);
        click(shown(root, R.id.tv_holding_info));
        idleUntil("hold sum", () -> !shownWithText(root, "电解铜").isEmpty());
        back();

        click(shown(root, R.id.tv_hold_position_by_price));
        idleUntil("holds by price", () -> !shownWithText(root, "电解铜").isEmpty());
        // close the CU001 hold by its price (转让): a sell against its hold number
        View row = rowOf(shownWithText(root, "电解铜").get(0));
        click(shownWithText(row, "转让").get(0));
        idleUntil("the close dialog", () -> topDialog() != null && topDialog().findViewById(R.id.edt_price_change) != null);
        Dialog d = topDialog();
        type(d.findViewById(R.id.edt_price_change), "49900");
        type(d.findViewById(R.id.edt_quantity_change), "1");
        click(d.findViewById(R.id.btn_confirm));
        // this page shows the server's own message; the other trader's bid at 49900 takes it
        idleUntil("the order reply", () -> dialogMessage() != null && dialogMessage().startsWith("委托成功"));
        assertEquals("委托成功，已成交1", dialogMessage());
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
        Fragment quick = new TimeBargainManager().getQuickTradeViewByTradeVO(vo, TRADE_URL, null);
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, quick, "quick").commitNow();
        final View page = quick.getView();
        idleUntil("the commodity", () -> "4400.00".equals(text(page.findViewById(R.id.tv_limit_up))));
        type(page.findViewById(R.id.edt_sum), "1");
        click(page.findViewById(R.id.btn_order));
        idleUntil("the confirm dialog", () -> topDialog() != null && topDialog().findViewById(R.id.btn_confirm) != null);
        click(topDialog().findViewById(R.id.btn_confirm));
        // on success the page closes itself
        idleUntil("the quick order page closed", () -> !quick.isAdded());
        Harness.openMenu(main, R.id.tv_trade_chedan);
        idleUntil("the order in the withdraw list", () -> !shownWithText(root, "3,730.00").isEmpty());
    }

    @Test
    public void aSessionEndingReplyLeadsToTheReloginHandling() throws Exception {
        Harness.openMenu(main, R.id.tv_trade_buy);
        orderPageReady();
        ManagerFragment manager = moduleManager();
        server.endSession(MemoryData.getInstance().getSessionID());

        click(shown(root, R.id.rdBtn_withdraw_order)); // asks the server for the orders
        idleUntil("the re-login message", () -> dialogMessage() != null);
        assertEquals("登录已失效，请重新登录", dialogMessage()); // the server's message
        idleUntil("the polling threads stopped", () -> !manager.getHoldQueryThread().isAlive()
                && !manager.getSysTimeQueryThread().isAlive());
        dialogOk();
        // the local dialog pops the module off the harness's stack: the trade menu shows again
        idleUntil("the trade menu", () -> shownWithId(root, R.id.tv_trade_buy).size() == 1);
    }

    // ------------------------------------------------------------------ steps

    private void orderPageReady() throws Exception {
        idleUntil("the order page", () -> !shownWithId(root, R.id.tv_limit_up).isEmpty()
                && !text(shown(root, R.id.tv_limit_up)).isEmpty());
    }

    /** Types price and quantity, taps 下单, confirms and waits for the server's success reply. */
    private void placeOrder(String price, String quantity) throws Exception {
        type(shown(root, R.id.edt_price), price);
        type(shown(root, R.id.edt_sum), quantity);
        click(shown(root, R.id.btn_order));
        idleUntil("the confirm dialog", () -> topDialog() != null && topDialog().findViewById(R.id.btn_confirm) != null);
        click(topDialog().findViewById(R.id.btn_confirm));
        idleUntil("the order reply", () -> main.getString(R.string.tm6_order_success).equals(dialogMessage()));
        dialogOk();
        idleFor(100);
    }

    /** The page's own back button (the last shown imgBtn_Back: the sub-page over MainFragment). */
    private void back() throws Exception {
        List<View> backs = shownWithId(root, R.id.imgBtn_Back);
        click(backs.get(backs.size() - 1));
        idleFor(100);
    }

    private static ManagerFragment moduleManager() {
        BaseFragment page = MemoryData.getInstance().getCurFragment();
        Fragment f = page;
        while (!(f instanceof ManagerFragment)) f = f.getParentFragment();
        return (ManagerFragment) f;
    }

}
