/*
 * An I_TimebargainTrade holding no state, tagged by ITraderManagerEmpty as an empty
 * implementation.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TimebargainTrade;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 功能描述：集中竞价M3空实现
 */
public class TimeBargainM3EmptyImplement implements I_TimebargainTrade,ITraderManagerEmpty {

    /**
     * Holds nothing, so there is nothing to release.
     */
    @Override
    public void destory() {

    }
}
