/*
 * Describes one logged-in trade account: its TradeVO details, the session id as text, the module
 * id used for login checks, and the trade modes it may use. TradeMainFragment builds its mode
 * pages from getModeList, and TradeUtils walks the same list to initialise each mode's module. The
 * list order is therefore the order in which pages are added and modules are initialised.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个已登录的交易账号：账号信息、会话、登录校验模块及其可做的交易模式
 */
public class TradeMangerExtVO {

    /**
     * 交易账号
     */
    private TradeVO tradeVO;

    /**
     * 会话ID
     */
    private String sessonId;

    /**
     * 校验登录状态时使用的模块ID
     */
    private String loginCheckModuleId;

    /**
     * 可做的交易模式
     */
    private List<TradeModeVO> modeList = new ArrayList<TradeModeVO>();

    public TradeVO getTradeVO() {
        return tradeVO;
    }

    public void setTradeVO(TradeVO tradeVO) {
        this.tradeVO = tradeVO;
    }

    public String getSessonId() {
        return sessonId;
    }

    /**
     * The session id is stored as text. TradeUtils.initTradeModeInterface parses it with
     * Long.parseLong, so it must be a decimal long or that call throws NumberFormatException.
     */
    public void setSessonId(String sessonId) {
        this.sessonId = sessonId;
    }

    public String getLoginCheckModuleId() {
        return loginCheckModuleId;
    }

    public void setLoginCheckModuleId(String loginCheckModuleId) {
        this.loginCheckModuleId = loginCheckModuleId;
    }

    /**
     * Returns the live list itself, which is created empty with the object and so is never null
     * from here. There is no setter, so filling the list means changing the list this returns.
     */
    public List<TradeModeVO> getModeList() {
        return modeList;
    }

    /**
     * 交易账号信息
     */
    public static class TradeVO {

        /**
         * 交易商（登录用户）ID
         */
        private String trade;

        /**
         * 交易商名称
         */
        private String tradeName;

        /**
         * 所属市场ID
         */
        private String marketId;

        /**
         * 所属市场名称
         */
        private String marketName;

        public String getTrade() {
            return trade;
        }

        /**
         * TradeUtils copies this id into both TraderVO.traderId and traderIDForDisplay.
         */
        public void setTrade(String trade) {
            this.trade = trade;
        }

        public String getTradeName() {
            return tradeName;
        }

        public void setTradeName(String tradeName) {
            this.tradeName = tradeName;
        }

        public String getMarketId() {
            return marketId;
        }

        public void setMarketId(String marketId) {
            this.marketId = marketId;
        }

        public String getMarketName() {
            return marketName;
        }

        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }
    }
}
