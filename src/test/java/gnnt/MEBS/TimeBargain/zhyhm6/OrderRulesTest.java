/*
 * Covers the order form's client checks, the buy and sell tabs, and the merging of hold replies.
 * Each refused case types a price and quantity, presses order, and expects the code's error on one
 * field with no confirm dialog. The merge test calls getMergeHoldInfoList directly on HoldInfo
 * objects built by reflection, without the UI.
 */
package gnnt.MEBS.TimeBargain.zhyhm6;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gnnt.MEBS.TimeBargain.zhyhm6.fragment.HoldSumFragment;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.HoldQueryRepVO;

import static gnnt.MEBS.testsupport.Screen.click;
import static gnnt.MEBS.testsupport.Screen.shown;
import static gnnt.MEBS.testsupport.Screen.text;
import static gnnt.MEBS.testsupport.Screen.topDialog;
import static gnnt.MEBS.testsupport.Screen.type;
import static gnnt.MEBS.testsupport.Screen.withId;
import static gnnt.MEBS.testsupport.StandIn.runFor;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the order jobs rest on: the order form's checks, merging holds, the Buy/Sell switch. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest extends Harness {
    /** Logs in and opens the buy page (AG001: limits 3600..4400, steps 1; CU001: price step 10). */
    private void openBuyPage() throws Exception {
        logIn();
        openMenu(main, R.id.tv_trade_buy);
        // The limit-up text 4400.00 shows AG001's data has reached the form, so the checks below
        // run against its limits.
        waitFor("the order page", () -> !withId(root, R.id.tv_limit_up).isEmpty()
                && "4400.00".equals(text(shown(root, R.id.tv_limit_up))));
    }

    @Test
    public void orderChecksStopTheOrderWithTheCodesMessage() throws Exception {
        openBuyPage();
        assertRefused("4000", "", R.id.edt_sum, R.string.tm6_is_not_empty);
        assertRefused("", "5", R.id.edt_price, R.string.tm6_is_not_empty);
        // 4500 is above the 4400 limit up, so the price field gets the price error.
        assertRefused("4500", "5", R.id.edt_price, R.string.tm6_et_error_correct_price);
        // Quantity checks: 0 is refused as zero, and 1234567 as too much.
        assertRefused("4000", "0", R.id.edt_sum, R.string.tm6_et_error_sum_zero);
        assertRefused("4000", "1234567", R.id.edt_sum, R.string.tm6_et_error_sum_very_much);

        // CU001 moves in steps of 10
        ((Spinner) shown(root, R.id.spn_commodity)).setSelection(1);
        // The limit-up 52500.00 confirms the spinner switched the form to CU001.
        waitFor("CU001", () -> "52500.00".equals(text(shown(root, R.id.tv_limit_up))));
        // 50005 is not a multiple of CU001's step of 10, while 50010 below is.
        assertRefused("50005", "1", R.id.edt_price, R.string.tm6_et_error_correct_price_spread);

        // a price and quantity that pass every check reach the confirm dialog
        typeOrder("50010", "1");
        click(shown(root, R.id.btn_order));
        runFor(100);
        // Passing every check opens the confirm dialog; nothing is confirmed, so no order is sent.
        assertTrue(topDialog() != null && topDialog().findViewById(R.id.btn_confirm) != null);
    }

    @Test
    public void buySellTabsSwitchTheFormsSide() throws Exception {
        openBuyPage();
        assertSide(true);

        click(withId(root, R.id.rdBtn_sell).get(0)); // the tab above the form
        runFor(100);
        assertSide(false);
        typeOrder("4000", "1");
        click(shown(root, R.id.btn_order));
        // The sell tab changes the confirm dialog's title to the sell wording.
        waitFor("the confirm dialog", () -> topDialog() != null && topDialog().findViewById(R.id.tv_title) != null);
        assertEquals(main.getString(R.string.tm6_dialog_sell_order_affirm), text(topDialog().findViewById(R.id.tv_title)));
        click(topDialog().findViewById(R.id.btn_cancel));

        click(withId(root, R.id.rdBtn_buy).get(0));
        runFor(100);
        assertSide(true);
    }

    @Test
    public void holdsMergeByCommodityAndSide() {
        // Wrapping in ArrayList gives a list that allows add and remove, which the fixed-size
        // Arrays.asList view does not.
        List<HoldQueryRepVO.HoldInfo> held = new ArrayList<HoldQueryRepVO.HoldInfo>(Arrays.asList(
                hold("CU001", "1", "2"), hold("AG001", "1", "5")));
        List<HoldQueryRepVO.HoldInfo> merged = HoldSumFragment.getMergeHoldInfoList(
                Arrays.asList(hold("AG001", "1", "8"), hold("AG001", "2", "3"), hold("CU001", "1", "0")), held);

        // AG001 buy is replaced, AG001 sell is added, CU001 buy takes the closed quantity 0;
        // sorted by commodity, then buy before sell
        assertEquals(3, merged.size());
        // Each entry reads commodity/side/quantity; for example, AG001/2/3.0 is the added sell of
        // 3.
        assertEquals("AG001/1/8.0 AG001/2/3.0 CU001/1/0.0", describe(merged));
        // no reply: the list stays as it was
        assertEquals(describe(merged), describe(HoldSumFragment.getMergeHoldInfoList(null, merged)));
    }

    // ------------------------------------------------------------------ steps

    private void typeOrder(String price, String quantity) {
        EditText p = (EditText) shown(root, R.id.edt_price), q = (EditText) shown(root, R.id.edt_sum);
        // typing a key takes a field's old error away (TextView.hideErrorIfUnchanged)
        p.setError(null);
        q.setError(null);
        type(p, price);
        type(q, quantity);
    }

    private void assertRefused(String price, String quantity, int field, int message) throws Exception {
        typeOrder(price, quantity);
        click(shown(root, R.id.btn_order));
        runFor(50);
        // The error is read from the one field the check should mark; errors on other fields are
        // not checked.
        CharSequence error = ((EditText) shown(root, field)).getError();
        // The failure message names the case as price x quantity, for example "4500 x 5", so the
        // failing row is clear.
        assertEquals(price + " x " + quantity, main.getString(message), error == null ? null : error.toString());
        Dialog d = topDialog();
        // A confirm button in the top dialog would mean the order got past the checks.
        assertNull("no confirm dialog", d == null ? null : d.findViewById(R.id.btn_confirm));
    }

    private void assertSide(boolean buy) {
        // The buy form holds rg_buy and the sell form holds rg_sell, so exactly one of them is
        // found for each side.
        assertEquals(buy, !withId(root, R.id.rg_buy).isEmpty());
        assertEquals(!buy, !withId(root, R.id.rg_sell).isEmpty());
        assertEquals(main.getString(buy ? R.string.tm6_hint_buy_price : R.string.tm6_hint_sell_price),
                ((EditText) shown(root, R.id.edt_price)).getHint().toString());
    }

    private static HoldQueryRepVO.HoldInfo hold(String commodity, String bs, String quantity) {
        // HoldInfo is an inner class, so it needs a HoldQueryRepVO instance to be created.
        HoldQueryRepVO.HoldInfo h = new HoldQueryRepVO().new HoldInfo();
        // The fields are set by reflection under the names COI, BS and HQ; describe reads them
        // back through the getters.
        ReflectionHelpers.setField(h, "COI", commodity);
        ReflectionHelpers.setField(h, "BS", bs);
        ReflectionHelpers.setField(h, "HQ", quantity);
        return h;
    }

    private static String describe(List<HoldQueryRepVO.HoldInfo> list) {
        StringBuilder sb = new StringBuilder();
        for (HoldQueryRepVO.HoldInfo h : list) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(h.getCommodityID()).append('/').append(h.getBuySell()).append('/').append(h.getHoldQuantity());
        }
        return sb.toString();
    }
}
