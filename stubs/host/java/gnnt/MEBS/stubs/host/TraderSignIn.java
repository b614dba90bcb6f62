/*
 * Stand-in for the quote-client host program (行情客户端) that embeds the trade framework
 * gnnt.MEBS.TransactionManagement.zhyh; that program is not part of this project. Not product code.
 *
 * TraderSignIn is the host's trade login: it signs one trader in to the espot trade server with the
 * requests the espot module itself uses for its login (espot/m6/activity/LoginActivity):
 * the start info names the custom-market server; there getnum gives a challenge and hqjmc a one-time
 * login code; user_login at the framework's Constants.espotFrontend takes the code and the password and
 * answers with the session id (RETCODE) and the login-check module id. The result is the framework's
 * TradeMangerExtVO for that trader with its trade modes.
 *
 * signInTimeBargain signs in to the TimeBargain trade server with the requests of the harness's trade login
 * (test/activity/TestLoginActivity) and returns the module's TraderVO.
 * Blocking: call them off the UI thread.
 */
package gnnt.MEBS.stubs.host;

import android.content.Context;

import com.google.gson.Gson;

import Decoder.BASE64Decoder;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TimeBargain.zhyhm6.test.TestConfig;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request.TradeLoginGetEncryptionReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request.UserLoginReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request.ZyhLogonRequestVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response.TradeLoginGetEncryptionRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response.UserLoginRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response.ZyhLogonResponseVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.espot.m6.Config;
import gnnt.MEBS.espot.m6.util.DES;
import gnnt.MEBS.espot.m6.util.MDEncrypt;
import gnnt.MEBS.espot.m6.util.ReadDeviceID;
import gnnt.MEBS.espot.m6.util.SharedPreferenceUtils;
import gnnt.MEBS.espot.m6.vo.StartInfo;
import gnnt.MEBS.espot.m6.vo.request.GetEncryptStrSingleRequestVO;
import gnnt.MEBS.espot.m6.vo.request.GetNumberRequestVO;
import gnnt.MEBS.espot.m6.vo.request.LoginReqVO;
import gnnt.MEBS.espot.m6.vo.response.GetEncryptStrSingleResponseVO;
import gnnt.MEBS.espot.m6.vo.response.GetNumberResponseVO;
import gnnt.MEBS.espot.m6.vo.response.LoginRepVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TraderSignIn {

    /** The TimeBargain harness's trade and delivery servers (TestLoginActivity). */
    static final String TIMEBARGAIN_TRADE_URL = "http://203.0.113.38:6050/timebargain-frontend-trade/mobileHttpServlet";
    static final String TIMEBARGAIN_DELIVERY_URL = "http://203.0.113.38:6050/timebargain-frontend-delivery/mobileHttpServlet";

    /** The sign-in was refused or could not be made; the message is for the trader. */
    public static final class Refused extends Exception {
        public Refused(String message) {
            super(message);
        }
    }

    private TraderSignIn() {
    }

    /**
     * Signs the trader in and returns the logged-in trade: trader id and name, market 3054, session id,
     * login-check module id, and the modes "13" (espot, at the espot front-end) and "10" (sale, at the
     * same server).
     */
    public static TradeMangerExtVO signIn(Context context, String userId, String password) throws Refused {
        String customMarketUrl = startInfo().getCustomMarketURL();
        HTTPCommunicate customMarket = new HTTPCommunicate(customMarketUrl);

        GetNumberRequestVO numberReq = new GetNumberRequestVO();
        numberReq.setID(ReadDeviceID.getReadDeviceID(context));
        GetNumberResponseVO.GetNumberResult number = ((GetNumberResponseVO) customMarket.getResponseVO(numberReq)).getResult();
        if (number.getRetCode() < 0) {
            throw new Refused(number.getRetMessage());
        }

        GetEncryptStrSingleRequestVO codeReq = new GetEncryptStrSingleRequestVO();
        codeReq.setMarketID(Config.MARKET_ID);
        codeReq.setUserID(userId);
        codeReq.setPassword(DES.encodeUseDefaultKey(Config.MARKET_ID + "+" + userId + "+" + password + "+"
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        codeReq.setAnswer(MDEncrypt.getMDEncrypt(number.getNumberType(), number.getNumberN(), Config.SECRET_A, Config.SECRET_B));
        codeReq.setId(number.getId());
        GetEncryptStrSingleResponseVO.GetEncryptStrSingleResult code =
                ((GetEncryptStrSingleResponseVO) customMarket.getResponseVO(codeReq)).getResult();
        if (code.getRetCode() < 0) {
            throw new Refused(code.getMessage());
        }

        SharedPreferenceUtils preferences = new SharedPreferenceUtils(context);
        LoginReqVO loginReq = new LoginReqVO();
        loginReq.setUserID(userId);
        loginReq.setPassword(password);
        loginReq.setRandomKey(preferences.getLoginRandomKey(userId));
        loginReq.setIC(loginCode(code.getJMC()));
        LoginRepVO.LogonResult login = ((LoginRepVO) new HTTPCommunicate(Constants.espotFrontend).getResponseVO(loginReq)).getResult();
        if (login.getRetCode() < 0) {
            throw new Refused(login.getRetMessage());
        }
        preferences.setLoginRandomKey(userId, login.getRandomKey());

        TradeMangerExtVO.TradeVO tradeVO = new TradeMangerExtVO.TradeVO();
        tradeVO.setTrade(userId);
        tradeVO.setTradeName(login.getName());
        tradeVO.setMarketId(Config.MARKET_ID);
        TradeMangerExtVO trade = new TradeMangerExtVO();
        trade.setTradeVO(tradeVO);
        trade.setSessonId(String.valueOf(login.getRetCode()));
        trade.setLoginCheckModuleId(login.getModuleID());
        URI front = URI.create(Constants.espotFrontend);
        String server = front.getScheme() + "://" + front.getRawAuthority();
        trade.getModeList().add(mode(Constants.TRADE_MODE_ESPOT, server));
        trade.getModeList().add(mode(Constants.TRADE_MODE_SALE, server));
        return trade;
    }

    /** Front login and trade account with the same id and password; market 2 (订单交易). */
    public static TraderVO signInTimeBargain(Context context, String userId, String password) throws Refused {
        ZyhLogonRequestVO logonReq = new ZyhLogonRequestVO();
        logonReq.setUserID(userId);
        logonReq.setPassword(password);
        logonReq.setLogonType(1);
        logonReq.setDeviceID(gnnt.MEBS.TimeBargain.zhyhm6.test.util.ReadDeviceID.getReadDeviceID(context));
        logonReq.setMarketID(-2);
        HTTPCommunicate front = new HTTPCommunicate(TestConfig.SERVICE_ADDRESS_LIST.get(0).address);
        ZyhLogonResponseVO.LogonResult logon = ((ZyhLogonResponseVO) front.getResponseVO(logonReq)).getResult();
        if (logon.getRetCode() <= 0) {
            throw new Refused(logon.getRetMessage());
        }
        if (logon.getPinsCode() == null || logon.getPinsCode().isEmpty()) {
            throw new Refused("请获取验证码激活");
        }

        TradeLoginGetEncryptionReqVO codeReq = new TradeLoginGetEncryptionReqVO();
        codeReq.setSFSBM(logon.getPinsCode());
        codeReq.setSESSIONID(Long.toString(logon.getRetCode()));
        codeReq.setHYBH("-1");
        codeReq.setSCBH("2");
        codeReq.setJYZH(userId);
        codeReq.setJYMM(password);
        TradeLoginGetEncryptionRepVO.UserLoginResult code =
                ((TradeLoginGetEncryptionRepVO) front.getResponseVO(codeReq)).getResult();
        if (code.getRetcode() != 0) {
            throw new Refused(code.getMessage());
        }

        UserLoginReqVO loginReq = new UserLoginReqVO();
        loginReq.setUserID(userId);
        loginReq.setPassword(password);
        loginReq.setIC(code.getDLJMC());
        UserLoginRepVO.UserLoginResult login =
                ((UserLoginRepVO) new HTTPCommunicate(TIMEBARGAIN_TRADE_URL).getResponseVO(loginReq)).getResult();
        if (login.getRetcode() <= 0) {
            throw new Refused(login.getMessage());
        }
        TraderVO trader = new TraderVO();
        trader.setMarketId("2");
        trader.setMarketName("订单交易");
        trader.setTraderId(userId);
        trader.setTraderIDForDisplay(login.getTraderId());
        trader.setTraderNameForDisplay(login.getName());
        trader.setSessionID(login.getRetcode());
        return trader;
    }

    private static TradeModeVO mode(String id, String url) {
        TradeModeVO mode = new TradeModeVO();
        mode.setTradeModeId(id);
        mode.setTradeUrl(url);
        return mode;
    }

    /** The start info (JSON) the espot module reads at start; it names the custom-market server. */
    private static StartInfo startInfo() throws Refused {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(Config.START_INFO_URL).openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Refused("启动信息获取失败：HTTP " + con.getResponseCode());
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            StartInfo info = new Gson().fromJson(new String(out.toByteArray(), "UTF-8"), StartInfo.class);
            if (info == null || info.getCustomMarketURL() == null) {
                throw new Refused("启动信息获取失败");
            }
            return info;
        } catch (Refused e) {
            throw e;
        } catch (Exception e) {
            throw new Refused("启动信息获取失败：" + e.getMessage());
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /** The login code inside hqjmc's JMC, read as LoginActivity reads it. */
    private static String loginCode(String jmc) throws Refused {
        if (jmc == null || !jmc.startsWith("gnnt")) {
            return jmc;
        }
        String s = jmc.substring(4);
        s = s.substring(1, 2) + s.substring(0, 1) + s.substring(2);
        try {
            return new String(new BASE64Decoder().decodeBuffer(s));
        } catch (Exception e) {
            throw new Refused("登录码无法读取");
        }
    }
}
