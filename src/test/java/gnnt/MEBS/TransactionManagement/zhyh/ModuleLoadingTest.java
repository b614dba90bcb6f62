/*
 * Checks that TradeModeManagerM6 returns the espot and TimeBargain module managers as instances of
 * EspotManager and TimeBargainManager. It needs no host, sign-in or server, only the Robolectric
 * runtime.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static org.junit.Assert.assertTrue;

import gnnt.MEBS.TimeBargain.zhyhm6.TimeBargainManager;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.espot.m6.EspotManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the framework loads each trade module by class name (an absent one: SaleModePageTest). */
@RunWith(RobolectricTestRunner.class)
public class ModuleLoadingTest {

    @Test
    public void espotAndTimeBargainModulesLoadByName() {
        TradeModeManagerM6 m6 = new TradeModeManagerM6();
        assertTrue(m6.espotManager() instanceof EspotManager);
        assertTrue(m6.timebargainManager() instanceof TimeBargainManager);
    }
}
