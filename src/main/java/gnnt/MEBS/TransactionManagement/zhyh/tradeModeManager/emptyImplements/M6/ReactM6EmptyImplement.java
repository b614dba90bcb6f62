/*
 * An I_M6ReactTrade with no state, marked as an empty implementation through ITraderManagerEmpty.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6ReactTrade;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 功能描述：积分兑换M6空实现
 */
public class ReactM6EmptyImplement implements I_M6ReactTrade,ITraderManagerEmpty {

    /**
     * Nothing was set up, so nothing is torn down.
     */
    @Override
    public void destory() {

    }
}
