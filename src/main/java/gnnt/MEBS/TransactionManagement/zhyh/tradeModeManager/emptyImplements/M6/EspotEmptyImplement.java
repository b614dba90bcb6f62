/*
 * Fallback spot trade object that TradeModeManagerM6.espotManager returns when the real spot class
 * cannot be loaded. Every method does nothing, and init reports failure by returning false.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import android.content.Context;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6EspotFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6EspotTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.EspotURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 功能描述：M6空实现
 */
public class EspotEmptyImplement implements I_M6EspotTrade,ITraderManagerEmpty {
    @Override
    public void destory() {

    }

    @Override
    public boolean init(TraderVO traderVO, EspotURLVO espotURLVO, I_FrameworkInterface i_frameworkInterface) {
        // A false result tells any caller that checks it that no spot module was set up.
        // EspotHarmonize ignores the result.
        return false;
    }

    @Override
    public void gotoMainTradeByFunctionKey(E_M6EspotFunctionKey e_m6EspotFunctionKey, Context context) {

    }

    @Override
    public void tradeChange(String s) {

    }
}
