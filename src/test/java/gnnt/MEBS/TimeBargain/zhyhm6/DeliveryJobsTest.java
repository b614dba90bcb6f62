/*
 * Drives the delivery screens through the real UI against the test server. It covers the quotation
 * list with its attribute and delist dialogs, declaring on the sell side, finding and withdrawing
 * that declaration, and refusing a declaration that has no quantity. Each step waits on what the
 * screen shows, and each step looks only at the topmost dialog, so dialogs must be closed in
 * order.
 */
package gnnt.MEBS.TimeBargain.zhyhm6;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import static gnnt.MEBS.testsupport.Screen.alertMessage;
import static gnnt.MEBS.testsupport.Screen.click;
import static gnnt.MEBS.testsupport.Screen.list;
import static gnnt.MEBS.testsupport.Screen.shown;
import static gnnt.MEBS.testsupport.Screen.tapInRow;
import static gnnt.MEBS.testsupport.Screen.text;
import static gnnt.MEBS.testsupport.Screen.topDialog;
import static gnnt.MEBS.testsupport.Screen.type;
import static gnnt.MEBS.testsupport.Screen.withId;
import static gnnt.MEBS.testsupport.Screen.withText;
import static gnnt.MEBS.testsupport.StandIn.runFor;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The delivery jobs (delivery endpoint) from the harness's trade menu: the delivery quotation with
 * its attributes and delisting, declaring, withdrawing a declaration, and the declaration query.
 * Seed: the other trader declared AG001 (sell 10 at +5, buy 6 at -3); AG001's breed has a
 * dictionary attribute 交收仓库 and a free one 品牌.
 */
// a tall screen: every list row is laid out, so a row's texts and buttons can be found
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class DeliveryJobsTest extends Harness {
    @Before
    public void setUp() throws Exception {
        // Harness.logIn runs the front and trade logins and sets main and root, which every test
        // reads; closeHarness destroys the activity after each test.
        logIn();
    }

    @Test
    public void quotationShowsAttributesAndDelists() throws Exception {
        // openMenu returns only once the module reports its start-up data loaded.
        openMenu(main, R.id.tv_trade_delay_quotation);
        // The list fills later, so the test waits for the 白银现货 row text instead of reading the
        // list at once.
        waitFor("the quotation", () -> !withText(root, "白银现货").isEmpty());
        ListView quotes = list(root, R.id.lv_commodity);

        tapInRow(quotes, "白银现货", R.id.tv_delay_attribute);
        // The wait needs both the attribute list and the seeded dictionary attribute's name, so a
        // dialog still loading its rows does not pass.
        waitFor("the attributes", () -> topDialog() != null && topDialog().findViewById(R.id.lv_atrr_detail) != null
                && text(topDialog().getWindow().getDecorView()).contains("交收仓库"));
        // Closing this dialog matters, since the delist steps below look only at the topmost
        // dialog.
        click(topDialog().findViewById(R.id.iv_close));

        tapInRow(quotes, "白银现货", R.id.tv_delay_delist);
        waitFor("the delist form", () -> topDialog() != null && topDialog().findViewById(R.id.edt_delist_quantity) != null);
        // a quantity too long for a number gets the range warning, as 1000000 does
        type(topDialog().findViewById(R.id.edt_delist_quantity), "12345678901234567890");
        // The overlong quantity is refused with a toast and the form stays open, so the same field
        // is typed into again.
        click(topDialog().findViewById(R.id.btn_confirm));
        assertEquals(main.getString(R.string.tm6_delist_quantity_error), ShadowToast.getTextOfLatestToast());
        type(topDialog().findViewById(R.id.edt_delist_quantity), "2");
        click(topDialog().findViewById(R.id.btn_confirm));
        // The first confirm opens a second dialog that repeats the quantity; only its confirm
        // sends the delist.
        waitFor("the second confirm", () -> topDialog().findViewById(R.id.tv_delist_quantity) != null);
        click(topDialog().findViewById(R.id.btn_confirm));
        waitFor("the delist reply", () -> main.getString(R.string.tm6_delist_cancel_success).equals(alertMessage()));
    }

    @Test
    public void declarationIsWithdrawnAndListed() throws Exception {
        openMenu(main, R.id.tv_trade_delay_HQ);
        // Two rows, one per seeded breed attribute, show the page has loaded.
        waitFor("the breed attributes", () -> ((ViewGroup) shown(root, R.id.ll_container)).getChildCount() == 2);
        click(shown(root, R.id.rdBtn_delay_sell));
        type(shown(root, R.id.edt_delay_quantity), "4");
        type(shown(root, R.id.edt_delay_agio), "7");
        ViewGroup attrs = (ViewGroup) shown(root, R.id.ll_container);
        // the dictionary attribute is picked in the picker; 品牌 is typed
        click(attrs.getChildAt(0).findViewById(R.id.iv_spin_arrow));
        waitFor("the picker", () -> topDialog() != null && topDialog().findViewById(R.id.picker) != null);
        ((NumberPicker) topDialog().findViewById(R.id.picker)).setValue(2);
        click(topDialog().findViewById(R.id.btn_confirm));
        // Runs for 100 so the picker dialog can close before the second row is typed into.
        runFor(100);
        type(attrs.getChildAt(1).findViewById(R.id.tv_atrr_value), "国标一号");
        // The page's confirm opens a dialog showing the agio; that dialog's own confirm sends the
        // declaration.
        click(shown(root, R.id.btn_confirm));
        waitFor("the confirm dialog", () -> topDialog() != null && topDialog().findViewById(R.id.tv_delay_agio) != null);
        click(topDialog().findViewById(R.id.btn_confirm));
        waitFor("the declare reply", () -> main.getString(R.string.tm6_delay_order_success).equals(alertMessage()));
        dialogOk();

        // the declaration is in the query, and can be withdrawn
        click(shown(root, R.id.rdBtn_delay_query));
        waitFor("the declaration query", () -> !withText(root, "白银现货").isEmpty());
        click(shown(root, R.id.rdBtn_withdraw_delay));
        waitFor("the withdraw list", () -> !withId(root, R.id.tv_delay_withdraw).isEmpty());
        // Only one row can be withdrawn, the sell of 4 at 7 just declared; the other trader's
        // seeded declarations show in the query but not here.
        assertEquals(1, withId(root, R.id.tv_delay_withdraw).size());
        click(withId(root, R.id.tv_delay_withdraw).get(0));
        waitFor("the confirm", () -> main.getString(R.string.tm6_delay_order_cancel_confirm).equals(alertMessage()));
        dialogOk();
        waitFor("the withdraw reply", () -> main.getString(R.string.tm6_delay_cancel_success).equals(alertMessage()));
        dialogOk();
        waitFor("the withdraw list emptied", () -> withId(root, R.id.tv_delay_withdraw).isEmpty());
    }

    @Test
    public void declaringWithoutQuantityShowsTheCodesMessage() throws Exception {
        openMenu(main, R.id.tv_trade_delay_HQ);
        waitFor("the breed attributes", () -> ((ViewGroup) shown(root, R.id.ll_container)).getChildCount() == 2);
        click(shown(root, R.id.btn_confirm));
        waitFor("the warning", () -> main.getString(R.string.tm6_delay_quantity_empty).equals(ShadowToast.getTextOfLatestToast()));
        Dialog d = topDialog();
        // Either no dialog is open or the open one is not the declare confirm, so nothing was
        // sent.
        assertTrue(d == null || d.findViewById(R.id.tv_delay_agio) == null);
    }
}
