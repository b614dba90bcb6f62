/*
 * Shared constants for the trade management module: local storage keys, server path suffixes,
 * numeric error codes, polling intervals and string codes for trade modes. Nearly every field is
 * final, but espotFrontend and forgetWebPageUrl are mutable and start as empty strings. They only
 * get real addresses when initEspotUrl copies the pair from ReleaseEspotUrl, so any code that
 * reads them must run after that call. Trade mode codes are strings, some numeric-looking and some
 * not, so they must be compared with equals.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

/**
 * Holds only static members and is read as Constants.NAME.
 */
public class Constants {

    /**
     * 系统讯息接口地址后缀
     */
    public static final String sysMessageUrlSuffix = "/msv-frontend/mobileHttpServlet";

    /**
     * 选择市场的返回码
     */
    public static final int selectedMarketresultCode = 894;


    public static final String selectedMarket = "selectedMarket";


    /**
     * 模式
     */
    public static final String TRADE_MODE = "tradeMode";

    /**
     * 现货页面地址
     **/
    public static String espotFrontend = "";

    /**
     * 忘记密码页面地址
     **/
    public static String forgetWebPageUrl = "";

    /**
     * zhyh缓存目录
     */
    public static final String CACHEPATH = "zhyhCache";

    public static final int QUOTE_AU_NO_USER = -7;

    /**
     * 交易
     */
    public static final String TRADE = "tradeTag";

    public static final String MARKET = "market";

    /**
     * 是否支持设置保护密码
     */
    public static final String PROTECT_PWD = "protect_pwd";

    public static final String ASSET_LOCAL = "asset_local";

    /**
     * 同步资产信息的时间间隔
     */
    public static final long ASSET_POST_SPACE = 1 * 60 * 1000;

    /**
     * 保存资产信息上次时间
     */
    public static final String ASSET_REMAIN_TIEM = "asset_remain_time";

    /**
     * sessionID失效的错误信息提示
     */
    public static final int SESSION_ILLEGAL = -101;

    /**
     * 交易客户端的登录信息
     */
    public static final String TRADE_LOGIN_LOCAL = "trade_login_local";

    /**
     * 用户绑定信息
     */
    public static final String TRADE_BIND_LOCAL = "trade_bind_local";

    /**
     * 是否绑定成功
     */
    public static final String is_bindSuccess = "is_bindSuccess";

    /**
     * 轮询讯息时间间隔
     */
    public static final int SYS_MESSAGE_TIMESPACE = 3000;

    /**
     * 登录行情客户端是否加载模块
     */
    public static final String isLoadMode = "isLoadMode";

    /**
     * 检测是否被踢时间间隔
     */
    public static final int CHECK_USER_TIME_SPACE = 30000;

    /**
     * session错误
     */
    public static final int SESSION_FAIL = -1008;

    /**
     * Trade-side kicked code; the quote side uses QUTOTE_KICKED with a different value, so each
     * side must be checked against its own constant.
     */
    public static final int KICKED = -103;

    /**
     * Differs from the trade-side SESSION_ILLEGAL value of -101, so the two illegal-session cases
     * can be told apart by code.
     */
    public static final int QUTOTE_SESSION_ILLEGAL = -2001;

    /**
     * Has the same value, -1008, as SESSION_FAIL, so a check on the code alone matches both and
     * cannot tell the quote side from the trade side.
     */
    public static final int QUTOTE_SESSION_FAIL = -1008;

    /**
     * Differs from KICKED, which is -103, so a test against one constant does not match the other.
     */
    public static final int QUTOTE_KICKED = -201;
    /**
     * 检测交易账号是否在其他地方登录的时间间隔
     */
    public static final int CHECKTRADERLOGON_TIMESPACE = 30000;

    /**
     * 通讯等待提示
     */
    public static final String LOAD_TITLE = "通讯中，请稍后..";

    /**
     * 配置文件模块
     */
    public static final String TRADE_CONFIGURATION = "configuration_file";

    /**
     * 保护密码出错次数
     */
    public static final int PROTECT_PWD_ERROR_NUMBER = 10;

    /**
     * 记录保护密码输入错误次数
     */
    public static final String PROTECT_PWD_ERROR_NUMBER_LOCAL_RECORD = "protected_pwd_error_num_local_record";

    /**
     * 现货交易模式-6
     */
    public static final String TRADE_MODE_BANK = "6";
    /**
     * 现货交易模式-10
     */
    public static final String TRADE_MODE_SALE = "10";
    /**
     * 现货交易模式-1(发行)
     */
    public static final String TRADE_MODE_ISSUE = "1";
    /**
     * 现货交易模式-9(调期)
     */
    public static final String TRADE_MODE_TIAOQI = "9";

    /**
     * 现货交易模式-3
     */
    public static final String TRADE_MODE_QUOTE = "3";
    /**
     * 现货交易模式-4
     */
    public static final String TRADE_MODE_TIMEBARGAIN = "4";

    /**
     * 现货交易模式-8
     */
    public static final String TRADE_MODE_SPOT = "8";
    /**
     * 现货交易模式-100
     */
    public static final String TRADE_MODE_QF = "100";
    /**
     * 现货交易模式-11
     */
    public static final String TRADE_MODE_REACT = "11";

    /**
     * 现货交易模式-SALESG
     */
    public static final String TRADE_MODE_SALE_PURCHASE = "SALESG";
    /**
     * 现货交易模式-TZSG
     */
    public static final String TRADE_MODE_ISSUE_PURCHASE = "TZSG";
    /**
     * 现货交易模式-12
     */
    public static final String TRADE_MODE_DIRECT_SELL = "12";
    /**
     * 现货交易模式-13
     */
    public static final String TRADE_MODE_ESPOT = "13";


    /**
     * A market ID held as a string, so it must be compared with equals against other string IDs,
     * not with ==.
     */
    public static final String PREDICTHOUSE_MARKET_ID = "300";

    /**
     * Every path suffix from here down starts with a slash and ends in the same servlet segment;
     * they differ only in the front-end name before it.
     */
    public static final String assetUrlSuffix = "/report-frontend/mobileHttpServlet";

    /**
     * Trade and delivery suffixes come in pairs for each front-end family: timebargain, sale,
     * issue, react and directsell.
     */
    public static final String timeBargainFrontendDelivery = "/timebargain-frontend-delivery/mobileHttpServlet";

    public static final String saleFrontendDelivery = "/sale-frontend-delivery/mobileHttpServlet";

    public static final String timeBargainFrontendTrade = "/timebargain-frontend-trade/mobileHttpServlet";

    public static final String saleFrontendTrade = "/sale-frontend-trade/mobileHttpServlet";

    public static final String issueFrontendTrade = "/issue-frontend-trade/mobileHttpServlet";

    public static final String issueFrontendDelivery = "/issue-frontend-delivery/mobileHttpServlet";

    public static final String reactFrontendTrade = "/react-frontend-trade/mobileHttpServlet";

    public static final String reactFrontendDelivery = "/react-frontend-delivery/mobileHttpServlet";

    /**
     * Only the sale and issue families also have a subscribe suffix.
     */
    public static final String saleFrontendSubscribe = "/sale-frontend-subscribe/mobileHttpServlet";

    public static final String issueFrontendSubscribe = "/issue-frontend-subscribe/mobileHttpServlet";

    public static final String directSellFrontendDelivery = "/directsell-frontend-delivery/mobileHttpServlet";

    public static final String directSellFrontendTrade = "/directsell-frontend-trade/mobileHttpServlet";


    /**
     * Test-environment pair of the two page addresses, in the same shape as ReleaseEspotUrl.
     */
    public static class TestEspotUrl {
        public static final String espotFrontend = "https://test.exchange.example:40175/espot-frontend/mobileHttpServlet";

        public static final String forgetWebPageUrl = "http://test.exchange.example:40164/uic-front/front/backpassword.jsp";

    }

    /**
     * Release-environment pair that initEspotUrl copies into the two mutable fields of the outer
     * class.
     */
    public static class ReleaseEspotUrl {
        public static final String espotFrontend = "https://trade.exchange.example:30182/espot-frontend/mobileHttpServlet";

        public static final String forgetWebPageUrl = "https://trade.exchange.example:30169/uic-front/front/backpassword.jsp";
    }

    /**
     * Overwrites both mutable addresses with the release pair; calling it more than once gives the
     * same result, since it always assigns the same two constants.
     */
    public static void initEspotUrl() {
        espotFrontend = ReleaseEspotUrl.espotFrontend;
        forgetWebPageUrl = ReleaseEspotUrl.forgetWebPageUrl;
    }

}
