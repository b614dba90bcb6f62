/*
 * An I_M6DirectSellTrade holding no state, tagged by ITraderManagerEmpty as an empty
 * implementation.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6DirectSellTrade;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 功能描述：转让返售M6空实现
 */
public class DirectSellEmptyImplement implements I_M6DirectSellTrade,ITraderManagerEmpty {

    /**
     * No state is kept, so this returns at once.
     */
    @Override
    public void destory() {

    }
}
