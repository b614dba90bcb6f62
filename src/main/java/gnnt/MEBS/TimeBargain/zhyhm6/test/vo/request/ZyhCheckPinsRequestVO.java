/*
 * Builds the zyh_check_pins request from a PINSCODE and a device identifier and pairs it with a
 * new ZyhCheckPinsResponseVO for the reply; both fields stay null until their setters run.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response.ZyhCheckPinsResponseVO;

/**
 * 校验PINSCODE请求包（协议 zyh_check_pins）
 */
public class ZyhCheckPinsRequestVO extends ReqVO {
	/** PINSCODE */
	private String PINSCODE;
	/** 设备标识 */
	private String DEVICEID;

	@Override
	protected void setProtocolName() {
		protocolName = "zyh_check_pins";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhCheckPinsResponseVO();
	}

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public void setDeviceID(String deviceID) {
		this.DEVICEID = deviceID;
	}
}
