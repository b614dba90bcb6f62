/*
 * Sets up the spot module for the trade version chosen at construction. Under M6 it wraps the
 * trade URL and passes it to the loaded spot object; under M3 nothing happens.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.EspotURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_TradeModeVersion;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;

/**
 * 功能描述：现货的调和器，用于处理M3/M6的差异化
 */
public class EspotHarmonize {
    private E_TradeModeVersion mVersion;

    public EspotHarmonize(E_TradeModeVersion e_tradeModeVersion) {
        mVersion = e_tradeModeVersion;
    }

    public EspotHarmonize(boolean isM6) {
        if (isM6)
            mVersion = E_TradeModeVersion.Trade_M6;
        else
            mVersion = E_TradeModeVersion.Trade_M3;
    }

    public void init(TraderVO traderVO, String tradeURL, I_FrameworkInterface i_frameworkInterface) {
        // A null version from the enum constructor matches neither branch, so nothing is done.
        if (mVersion == E_TradeModeVersion.Trade_M3) {
            // M3下不做处理
        } else if (mVersion == E_TradeModeVersion.Trade_M6) {
            EspotURLVO espotURLVO = new EspotURLVO();
            espotURLVO.setTradeURL(tradeURL);
            // Only the trade URL is set on the value object, and the boolean result of init is
            // discarded.
            new TradeModeManagerM6().espotManager().init(traderVO, espotURLVO, i_frameworkInterface);
        }
    }
}
