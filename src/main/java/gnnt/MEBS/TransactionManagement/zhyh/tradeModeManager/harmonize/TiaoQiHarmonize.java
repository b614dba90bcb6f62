/*
 * Gives callers one tiaoQi trade API across M3 and M6. It picks the manager from the boolean given
 * at construction and forwards each call to a new tiaoQi object. Under M6 that object is always
 * the empty implementation from TradeModeManagerM6.tiaoQiManager, and getFund skips it altogether
 * and returns null.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TiaoQiFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TiaoQiTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_BuyOrSell;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_TradeModeVersion;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;

/**
 * 调期业务调和器，用来消除M3、M6逻辑差异
 */
public class TiaoQiHarmonize {
    //当前交易模式
    private E_TradeModeVersion e_tradeModeVersion;

    /**
     * The only constructor takes a boolean, so the version is always M3 or M6 and one branch
     * always runs.
     */
    public TiaoQiHarmonize(boolean isM6) {
        if (isM6)
            e_tradeModeVersion = E_TradeModeVersion.Trade_M6;
        else
            e_tradeModeVersion = E_TradeModeVersion.Trade_M3;
    }

    /**
     * 初始化
     *
     * @param user
     * @param tradeURL
     * @param i_frameworkInterface
     */
    public void init(TraderVO user, String tradeURL, I_FrameworkInterface i_frameworkInterface) {
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            // Both versions take the same init arguments, so the branches differ only in which
            // manager is used.
            new TradeModeManagerM3().tiaoQiManager().init(user, tradeURL, i_frameworkInterface);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            new TradeModeManagerM6().tiaoQiManager().init(user, tradeURL, i_frameworkInterface);
        }
    }

    /**
     * 获取账户资金
     *
     * @param user
     * @param bookMark
     * @return
     */
    public FundVO getFund(TraderVO user, String bookMark) {
        FundVO fundVO = null;
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            // Only M3 is asked. Under M6 the method returns null without creating any object, so
            // callers must handle a null FundVO.
            fundVO = new TradeModeManagerM3().tiaoQiManager().getFund(user, bookMark);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            // M6下返回null
        }
        return fundVO;
    }

    /**
     * 跳转到快速交易界面，数据交互不需要
     *
     * @param tradeVO
     * @param buyOrSell
     * @param i_frameworkInterface
     * @return
     */
    public Fragment getQuickTradeViewByTradeVO(TiaoQiTradeVO tradeVO, String buyOrSell, I_FrameworkInterface i_frameworkInterface) {
        Fragment fragment = null;
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            fragment = new TradeModeManagerM3().tiaoQiManager().getQuickTradeViewByTradeVO(tradeVO, buyOrSell, i_frameworkInterface);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            // Under M6 this reaches TiaoQiM6EmptyImplement, and that class's result is what the
            // caller gets.
            fragment = new TradeModeManagerM6().tiaoQiManager().getQuickTradeViewByTradeVO(tradeVO, buyOrSell, i_frameworkInterface);
        }
        return fragment;
    }

    /**
     * 跳转交易界面
     *
     * @param buyOrSell
     * @param issueTradeVO
     * @return
     */
    public Fragment gotoTradeViewByTradeVO(E_BuyOrSell buyOrSell, TiaoQiTradeVO issueTradeVO) {
        Fragment fragment = null;
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            // Trade_Sell maps to E_TiaoQiFunctionKey.Trade_Sell. Any other value, including
            // Trade_Buy and null, maps to E_TiaoQiFunctionKey.Trade_Buy.
            E_TiaoQiFunctionKey functionKey = (buyOrSell == E_BuyOrSell.Trade_Sell) ?
                    E_TiaoQiFunctionKey.Trade_Sell : E_TiaoQiFunctionKey.Trade_Buy;
            fragment = new TradeModeManagerM3().tiaoQiManager().gotoTradeViewByTradeVO(functionKey, issueTradeVO);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            // Same mapping as the M3 branch, so both versions receive the same function key for a
            // given buyOrSell.
            E_TiaoQiFunctionKey functionKey = (buyOrSell == E_BuyOrSell.Trade_Sell) ?
                    E_TiaoQiFunctionKey.Trade_Sell : E_TiaoQiFunctionKey.Trade_Buy;
            fragment = new TradeModeManagerM6().tiaoQiManager().gotoTradeViewByTradeVO(functionKey, issueTradeVO);
        }
        return fragment;
    }
}
