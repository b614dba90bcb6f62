/*
 * Packs device, market and token text for the sdi protocol, and getRepVO returns a new
 * DeviceSubRepVO to hold the reply.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.DeviceSubRepVO;

/**
 * 描    述： 用于客户端上传设备id作为推送的识别id
 */

public class DeviceSubReqVO extends ReqVO {

    private String DEVICEID;
    private String MARKETID;
    private String TOKEN;

    @Override
    protected void setProtocolName() {
        protocolName = "sdi";
    }

    @Override
    public RepVO getRepVO() {
        return new DeviceSubRepVO();
    }

    /**
     * Only setters exist, so these three values can be written but not read back through this
     * class.
     */
    public void setDEVICEID(String deviceId) {
        this.DEVICEID = deviceId;
    }

    public void setMARKETID(String MARKETID) {
        this.MARKETID = MARKETID;
    }

    public void setTOKEN(String TOKEN) {
        this.TOKEN = TOKEN;
    }
}
