/*
 * Signs in through HostStart and checks that the sale page's buy entry is visible and actually
 * shown. It then taps the entry and, after the progress dialog closes and another 300 ms have run,
 * asserts that nothing opened.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.testsupport.Screen.progressClosed;
import static gnnt.MEBS.testsupport.StandIn.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import gnnt.MEBS.stubs.host.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the sale mode page shows; with the sale module absent its entries open nothing. */
@RunWith(RobolectricTestRunner.class)
public class SaleModePageTest extends HostStart {

    @Test
    public void salePageShowsAndOpensNothingWithoutTheSaleModule() throws Exception {
        final HostActivity activity = signIn();
        View buy = activity.findViewById(R.id.tm6_tv_sale_buy);
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertTrue(buy.isShown());

        buy.performClick();
        progressClosed("the progress dialog to close");
        runFor(300);
        // Each of these three checks covers one way an entry could open a page: a fragment in the
        // trade container, a back-stack entry, or a started activity.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.tm_fl_trade_container));
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
