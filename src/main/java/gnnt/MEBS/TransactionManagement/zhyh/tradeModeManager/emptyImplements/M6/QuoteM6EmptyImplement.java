/*
 * An I_M6QuoteTrade with no state, marked as an empty implementation through ITraderManagerEmpty.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6QuoteTrade;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 功能描述：报价交易M6空实现
 */
public class QuoteM6EmptyImplement implements I_M6QuoteTrade,ITraderManagerEmpty {

    /**
     * No state is kept, so this returns at once.
     */
    @Override
    public void destory() {

    }
}
