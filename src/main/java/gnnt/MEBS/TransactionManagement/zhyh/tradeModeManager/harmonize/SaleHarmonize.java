/*
 * Gives callers one sale API across M3 and M6. The version is fixed at construction, and each
 * method uses it to pick the M3 or M6 manager, fetches a new sale object and forwards the call.
 * The two versions' sale interfaces take different init arguments, so init is where the paths
 * differ most. Each method other than init returns null when the version matches neither branch.
 * Under M6 it can also return null from the empty fallback.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_TradeModeVersion;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;

/**
 * 调和器：将M3/M6交易的差异封装，不影响外部的使用
 */
public class SaleHarmonize {
    //当前交易模式
    private E_TradeModeVersion e_tradeModeVersion;

    public SaleHarmonize(boolean isM6) {
        if (isM6)
            e_tradeModeVersion = E_TradeModeVersion.Trade_M6;
        else
            e_tradeModeVersion = E_TradeModeVersion.Trade_M3;
    }

    public SaleHarmonize(E_TradeModeVersion e_tradeModeVersion) {
        this.e_tradeModeVersion = e_tradeModeVersion;
    }

    /**
     * 初始化
     *
     * @param user
     * @param tradeURL
     * @param deliveryURL
     * @param i_frameworkInterface
     */
    public void init(TraderVO user, String tradeURL, String deliveryURL, I_FrameworkInterface i_frameworkInterface) {
        // M3 takes the trade URL directly and ignores deliveryURL. The M6 branch below uses only
        // deliveryURL and ignores tradeURL.
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            new TradeModeManagerM3().saleManager().init(user, tradeURL, i_frameworkInterface);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            IssueURLVO url = new IssueURLVO();
            // All three M6 endpoints are built from deliveryURL plus a fixed path. With base X,
            // this line gives X/sale-frontend-delivery/mobileHttpServlet, and the next two give
            // X/sale-frontend-subscribe/mobileHttpServlet and
            // X/sale-frontend-trade/mobileHttpServlet. A trailing slash on X yields a double
            // slash, and a null X becomes the text "null" through string concatenation.
            url.setDeliveryURL(deliveryURL + "/sale-frontend-delivery/mobileHttpServlet");
            url.setSubscribeURL(deliveryURL + "/sale-frontend-subscribe/mobileHttpServlet");
            url.setTradeURL(deliveryURL + "/sale-frontend-trade/mobileHttpServlet");
            // A new manager and sale object are built here, and again on every later call, so init
            // and the calls that follow reach separate instances.
            new TradeModeManagerM6().saleManager().init(user, url, i_frameworkInterface);
        }
    }

    /**
     * 跳转到快速交易界面，数据交互不需要
     *
     * @param issueTradeVO
     * @param buyOrSell
     * @param i_frameworkInterface
     * @return
     */
    public Fragment getQuickTradeViewByTradeVO(IssueTradeVO issueTradeVO, String buyOrSell, I_FrameworkInterface i_frameworkInterface) {
        // Stays null when the version is neither M3 nor M6, for example when the enum constructor
        // was given null.
        Fragment fragment = null;
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            fragment = new TradeModeManagerM3().saleManager().getQuickTradeViewByTradeVO(issueTradeVO, buyOrSell, i_frameworkInterface);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            fragment = new TradeModeManagerM6().saleManager().getQuickTradeViewByTradeVO(issueTradeVO, buyOrSell, i_frameworkInterface);
        }
        return fragment;
    }

    /**
     * 跳转交易界面
     *
     * @param issueTradeVO
     * @return
     */
    public Fragment gotoTradeViewByTradeVO(IssueTradeVO issueTradeVO) {
        Fragment fragment = null;
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            // Under M6, a missing sale class yields null from the empty fallback, and that null is
            // returned as is.
            fragment = new TradeModeManagerM3().saleManager().gotoTradeViewByTradeVO(issueTradeVO);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            fragment = new TradeModeManagerM6().saleManager().gotoTradeViewByTradeVO(issueTradeVO);
        }
        return fragment;
    }

    /**
     * 跳转认购界面
     *
     * @param issueSubscribeVO
     * @return
     */
    public Fragment gotoIssueSubscribeViewByIssueVO(IssueSubscribeVO issueSubscribeVO) {
        Fragment fragment = null;
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            fragment = new TradeModeManagerM3().saleManager().gotoIssueSubscribeViewByTradeVO(issueSubscribeVO);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            fragment = new TradeModeManagerM6().saleManager().gotoIssueSubscribeViewByTradeVO(issueSubscribeVO);
        }
        return fragment;
    }

    /**
     * 根据品种ID获取交收方式
     *
     * @param tradeCommdityId
     * @return
     */
    public SaleStyleVO getSaleStyle(String tradeCommdityId) {
        // tradeCommdityId is passed through unchanged as the id the sale object looks up.
        SaleStyleVO saleStyleVO = null;
        if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
            saleStyleVO = new TradeModeManagerM3().saleManager().getSaleStyle(tradeCommdityId);
        } else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
            saleStyleVO = new TradeModeManagerM6().saleManager().getSaleStyle(tradeCommdityId);
        }
        return saleStyleVO;
    }
}
