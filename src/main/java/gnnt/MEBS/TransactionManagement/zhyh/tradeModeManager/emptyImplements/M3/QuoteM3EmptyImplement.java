/*
 * An I_QuoteTrade with no state, marked as an empty implementation through ITraderManagerEmpty.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_QuoteTrade;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 功能描述：报价交易M3空实现
 */
public class QuoteM3EmptyImplement implements I_QuoteTrade,ITraderManagerEmpty {

    /**
     * Nothing was set up, so nothing is torn down.
     */
    @Override
    public void destory() {

    }
}
