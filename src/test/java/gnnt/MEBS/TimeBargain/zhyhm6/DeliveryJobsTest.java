package gnnt.MEBS.TimeBargain.zhyhm6;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import gnnt.MEBS.TimeBargain.zhyhm6.test.activity.MainActivity;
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
import static gnnt.MEBS.TimeBargain.zhyhm6.Harness.topDialog;
import static gnnt.MEBS.TimeBargain.zhyhm6.Harness.type;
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
public class DeliveryJobsTest {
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

    @Test
    public void quotationShowsAttributesAndDelists() throws Exception {
        Harness.openMenu(main, R.id.tv_trade_delay_quotation);
        idleUntil("the quotation", () -> !shownWithText(root, "白银现货").isEmpty());
        View row = rowOf(shownWithText(root, "白银现货").get(0));

        click(shown(row, R.id.tv_delay_attribute));
        idleUntil("the attributes", () -> topDialog() != null && topDialog().findViewById(R.id.lv_atrr_detail) != null
                && screenText(topDialog().getWindow().getDecorView()).contains("交收仓库"));
        click(topDialog().findViewById(R.id.iv_close));

        click(shown(row, R.id.tv_delay_delist));
        idleUntil("the delist form", () -> topDialog() != null && topDialog().findViewById(R.id.edt_delist_quantity) != null);
        type(topDialog().findViewById(R.id.edt_delist_quantity), "2");
        click(topDialog().findViewById(R.id.btn_confirm));
        idleUntil("the second confirm", () -> topDialog().findViewById(R.id.tv_delist_quantity) != null);
        click(topDialog().findViewById(R.id.btn_confirm));
        idleUntil("the delist reply", () -> main.getString(R.string.tm6_delist_cancel_success).equals(dialogMessage()));
    }

    @Test
    public void declarationIsWithdrawnAndListed() throws Exception {
        Harness.openMenu(main, R.id.tv_trade_delay_HQ);
        idleUntil("the breed attributes", () -> ((ViewGroup) shown(root, R.id.ll_container)).getChildCount() == 2);
        click(shown(root, R.id.rdBtn_delay_sell));
        type(shown(root, R.id.edt_delay_quantity), "4");
        type(shown(root, R.id.edt_delay_agio), "7");
        ViewGroup attrs = (ViewGroup) shown(root, R.id.ll_container);
        // the dictionary attribute is picked in the picker; 品牌 is typed
        click(attrs.getChildAt(0).findViewById(R.id.iv_spin_arrow));
        idleUntil("the picker", () -> topDialog() != null && topDialog().findViewById(R.id.picker) != null);
        ((NumberPicker) topDialog().findViewById(R.id.picker)).setValue(2);
        click(topDialog().findViewById(R.id.btn_confirm));
        idleFor(100);
        type(attrs.getChildAt(1).findViewById(R.id.tv_atrr_value), "国标一号");
        click(shown(root, R.id.btn_confirm));
        idleUntil("the confirm dialog", () -> topDialog() != null && topDialog().findViewById(R.id.tv_delay_agio) != null);
        click(topDialog().findViewById(R.id.btn_confirm));
        idleUntil("the declare reply", () -> main.getString(R.string.tm6_delay_order_success).equals(dialogMessage()));
        dialogOk();

        // the declaration is in the query, and can be withdrawn
        click(shown(root, R.id.rdBtn_delay_query));
        idleUntil("the declaration query", () -> !shownWithText(root, "白银现货").isEmpty());
        click(shown(root, R.id.rdBtn_withdraw_delay));
        idleUntil("the withdraw list", () -> !shownWithId(root, R.id.tv_delay_withdraw).isEmpty());
        assertEquals(1, shownWithId(root, R.id.tv_delay_withdraw).size());
        click(shownWithId(root, R.id.tv_delay_withdraw).get(0));
        idleUntil("the confirm", () -> main.getString(R.string.tm6_delay_order_cancel_confirm).equals(dialogMessage()));
        dialogOk();
        idleUntil("the withdraw reply", () -> main.getString(R.string.tm6_delay_cancel_success).equals(dialogMessage()));
        dialogOk();
        idleUntil("the withdraw list emptied", () -> shownWithId(root, R.id.tv_delay_withdraw).isEmpty());
    }

    @Test
    public void declaringWithoutQuantityShowsTheCodesMessage() throws Exception {
        Harness.openMenu(main, R.id.tv_trade_delay_HQ);
        idleUntil("the breed attributes", () -> ((ViewGroup) shown(root, R.id.ll_container)).getChildCount() == 2);
        click(shown(root, R.id.btn_confirm));
        idleUntil("the warning", () -> main.getString(R.string.tm6_delay_quantity_empty).equals(ShadowToast.getTextOfLatestToast()));
        Dialog d = topDialog();
        assertTrue(d == null || d.findViewById(R.id.tv_delay_agio) == null);
    }
}
