/*
 * Tests the host's espot entries under Robolectric. signIn from HostStart brings up the mode page,
 * each entry is clicked, nextStarted captures the intent it fires, and espot's InitActivity is
 * built from that intent to check that it opens on the matching tab with the signed-in trader.
 * ENTRIES, KEYS and TABS are read with the same index, so all three must keep the same length and
 * order. The first test also checks that leaving InitActivity while its start-up download is
 * slowed shows no dialog later. The second test ends the trader's sessions and checks that the
 * click then shows the framework's dialog and starts nothing.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.testsupport.Screen.alertWhere;
import static gnnt.MEBS.testsupport.StandIn.runFor;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RadioButton;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6EspotFunctionKey;
import gnnt.MEBS.espot.m6.activity.InitActivity;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.stubs.host.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** Job: the espot mode page; each entry passes check_user and opens espot's InitActivity on its tab. */
@RunWith(RobolectricTestRunner.class)
public class EspotModePageTest extends HostStart {

    /**
     * Entry views on the mode page. The entry at index i pairs with KEYS[i] and TABS[i].
     */
    private static final int[] ENTRIES = {R.id.tm_tv_espot_home, R.id.tm_tv_espot_supply,
            R.id.tm_tv_espot_purchase, R.id.tm_tv_espot_query};
    /**
     * Function key expected in the started intent's "data" bundle under "functionKey", one per
     * entry in ENTRIES order.
     */
    private static final E_M6EspotFunctionKey[] KEYS = {E_M6EspotFunctionKey.Trade_Home,
            E_M6EspotFunctionKey.Trade_supply, E_M6EspotFunctionKey.Trade_purchase, E_M6EspotFunctionKey.Trade_center};
    /**
     * Radio button expected to be checked in InitActivity for each entry. The query entry maps to
     * rb_main_user, not to a query tab.
     */
    private static final int[] TABS = {gnnt.MEBS.espot.m6.R.id.rb_main_home, gnnt.MEBS.espot.m6.R.id.rb_main_supply,
            gnnt.MEBS.espot.m6.R.id.rb_main_purchase, gnnt.MEBS.espot.m6.R.id.rb_main_user};

    @Test
    public void eachEntryOpensInitActivityOnItsTabWithTheTraderLoggedIn() throws Exception {
        HostActivity activity = signIn();
        // espot left with back while its start info still loads: the download failing after that
        // shows no dialog on the closed screen
        activity.findViewById(ENTRIES[0]).performClick();
        Intent first = nextStarted(activity);
        AlertDialog shown;
        // A latency of 5500 ms is longer than the 5000 ms read timeout, so the start-up download
        // fails only after the activity has been left and destroyed.
        server.setLatency(5500); // longer than the download's read timeout (5 s)
        try {
            ActivityController<InitActivity> left = Robolectric.buildActivity(InitActivity.class, first).setup();
            left.get().onBackPressed();
            left.pause().stop().destroy();
            // Saves the newest alert dialog from before the failure. The assertSame after
            // runFor(6000) then shows that the failed download opened no new dialog.
            shown = ShadowAlertDialog.getLatestAlertDialog();
            runFor(6000);
        } finally {
            // Resetting in finally keeps the loop below, and later tests, at normal speed even if
            // building or destroying the activity throws.
            server.setLatency(0);
        }
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());

        for (int i = 0; i < ENTRIES.length; i++) {
            activity.findViewById(ENTRIES[i]).performClick();
            Intent started = nextStarted(activity);
            assertEquals(InitActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(KEYS[i], started.getBundleExtra("data").getSerializable("functionKey"));

            // espot's start-up chain (communicate_addr_info, breed_commodity_query, sys_info, firm_info)
            final ActivityController<InitActivity> espot = Robolectric.buildActivity(InitActivity.class, started).setup();
            final int tab = TABS[i];
            // The chosen tab is checked only once espot's start-up chain has finished, so this
            // polls instead of checking once.
            waitFor("InitActivity's tab " + KEYS[i], new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ((RadioButton) espot.get().findViewById(tab)).isChecked();
                }
            });
            // The trader has to reach both espot's MemoryData and its UserService.
            assertEquals(TRADER, gnnt.MEBS.espot.m6.MemoryData.getInstance().getUserID());
            assertEquals(TRADER, UserService.getInstance().getUser().getUserId());
            // Each InitActivity is destroyed before the next entry is clicked, so every pass
            // starts from a fresh activity.
            espot.pause().stop().destroy();
        }
    }

    @Test
    public void checkUserFailureShowsTheFrameworksDialogAndOpensNothing() throws Exception {
        HostActivity activity = signIn();
        // A count above zero proves a session existed and was ended, so the next check_user must
        // fail.
        assertTrue(server.endSessionsOf(TRADER) > 0);

        activity.findViewById(R.id.tm_tv_espot_supply).performClick();
        // The predicate accepts any message, so this takes the first alert dialog that appears.
        AlertDialog dialog = alertWhere("the framework's dialog", m -> true);
        assertEquals(activity.getString(R.string.t_confirmDialogTitle), shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).getMessage().toString().isEmpty());
        assertNotNull(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // 300 ms of extra run time lets any late background work finish before the check that no
        // activity was started.
        runFor(300);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
