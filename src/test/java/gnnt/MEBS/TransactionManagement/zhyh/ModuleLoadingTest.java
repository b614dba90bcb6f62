package gnnt.MEBS.TransactionManagement.zhyh;

import static org.junit.Assert.assertTrue;

import gnnt.MEBS.TimeBargain.zhyhm6.TimeBargainManager;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.SaleM6EmptyImplement;
import gnnt.MEBS.espot.m6.EspotManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the framework loads each trade module by class name; absent modules give their empty implementations. */
@RunWith(RobolectricTestRunner.class)
public class ModuleLoadingTest {

    @Test
    public void presentModulesLoadByNameAndAbsentOnesAreEmpty() {
        TradeModeManagerM6 m6 = new TradeModeManagerM6();
        assertTrue(m6.espotManager() instanceof EspotManager);
        assertTrue(m6.timebargainManager() instanceof TimeBargainManager);

        assertTrue(m6.saleManager() instanceof SaleM6EmptyImplement);
        Object[] absent = {m6.saleManager(), m6.issueManager(), m6.reactTrade(), m6.quoteManager(),
                m6.directSellManager(), m6.tiaoQiManager(), m6.fundsManagement()};
        for (Object module : absent) {
            assertTrue(module.getClass().getName(), module instanceof ITraderManagerEmpty);
        }

        TradeModeManagerM3 m3 = new TradeModeManagerM3();
        Object[] m3Modules = {m3.saleManager(), m3.issueManager(), m3.quoteManager(), m3.timebargainManager(),
                m3.tiaoQiManager(), m3.fundsManagement()};
        for (Object module : m3Modules) {
            assertTrue(module.getClass().getName(), module instanceof ITraderManagerEmpty);
        }
    }
}
