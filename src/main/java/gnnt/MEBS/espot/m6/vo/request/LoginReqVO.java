/*
 * Fills the user, password, IC and random key for the user_login protocol through setters only,
 * with getRepVO returning a new LoginRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.LoginRepVO;

/**
 * 描    述：登录接口请求包
 */

public class LoginReqVO extends ReqVO {

    private String PASSWORD;
    private String RANDOM_KEY;
    private String U;
    /**
     * IC starts as an empty string rather than null, so it holds a String value even when setIC is
     * never called.
     */
    private String IC = "";

    @Override
    protected void setProtocolName() {
        protocolName = "user_login";
    }

    @Override
    public RepVO getRepVO() {
        return new LoginRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setPassword(String password) {
        this.PASSWORD = password;
    }

    public void setIC(String IC) {
        this.IC = IC;
    }

    public void setRandomKey(String random_key) {
        this.RANDOM_KEY = random_key;
    }
}
