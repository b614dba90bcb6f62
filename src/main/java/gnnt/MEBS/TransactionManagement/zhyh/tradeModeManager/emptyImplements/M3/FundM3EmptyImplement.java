/*
 * An I_FundsManagement holding no state, tagged by ITraderManagerEmpty as an empty implementation.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_FundsManagement;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 功能描述：资金管理M3空实现
 */
public class FundM3EmptyImplement implements I_FundsManagement,ITraderManagerEmpty {

    /**
     * Holds nothing, so there is nothing to release.
     */
    @Override
    public void destory() {

    }
}
