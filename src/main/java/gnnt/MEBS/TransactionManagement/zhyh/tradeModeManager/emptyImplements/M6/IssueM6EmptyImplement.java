/*
 * An I_M6IssueTrade with no state, marked as an empty implementation through ITraderManagerEmpty.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6IssueTrade;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 功能描述：首发认购M6空实现
 */
public class IssueM6EmptyImplement implements I_M6IssueTrade,ITraderManagerEmpty {

    /**
     * Holds nothing, so there is nothing to release.
     */
    @Override
    public void destroy() {

    }
}
