/*
 * An I_M6FundsManagement holding no state, tagged by ITraderManagerEmpty as an empty
 * implementation.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 功能描述：资金管理M6空实现
 */
public class FundM6EmptyImplement implements I_M6FundsManagement,ITraderManagerEmpty {

    /**
     * Nothing was set up, so nothing is torn down.
     */
    @Override
    public void destory() {

    }
}
