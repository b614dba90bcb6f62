/*
 * An I_IssueTrade with no state, marked as an empty implementation through ITraderManagerEmpty.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_IssueTrade;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 功能描述：首发认购M3空实现
 */
public class IssueM3EmptyImplement implements I_IssueTrade,ITraderManagerEmpty {

    /**
     * No state is kept, so this returns at once.
     */
    @Override
    public void destory() {

    }
}
