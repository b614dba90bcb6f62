/*
 * Selects fund flows for the fundflow_query protocol by day scope, last flow ID, record count,
 * page, contract and business number. Each numeric setter stores the decimal text of its argument,
 * and the matching getter returns that text rather than a number. getRepVO hands back a new
 * FundFlowQueryRepVO for the reply.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.FundFlowQueryRepVO;

public class FundFlowQueryReqVO extends ReqVO {
	private String CHF;
	private String CON;
	private String LFI;
	private String PN;
	private String PS;
	private String REW;
	private String SI;
	private String SUN;
	private String U;

	@Override
	protected void setProtocolName() {
		protocolName = "fundflow_query";
	}

	@Override
	public RepVO getRepVO() {
		return new FundFlowQueryRepVO();
	}

	public String getUserID() {
		return U;
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public String getSessionID() {
		return SI;
	}

	public void setSessionID(String sessionID) {
		this.SI = sessionID;
	}

	public String getCurrentOrHistroy() {
		return CHF;
	}

	/**
	 * @param currentOrHistroy
	 *            1当日 2历史
	 */
	public void setCurrentOrHistroy(short currentOrHistroy) {
		this.CHF = String.valueOf(currentOrHistroy);
	}

	public String getLastFlowNo() {
		return LFI;
	}

	/**
	 * 查询该流水号之后的流水(ID大于lastFlowNo的流水)
	 */
	public void setLastFlowNo(int lastFlowNo) {
		// For example, setLastFlowNo(1050) stores "1050"; under the documented rule the reply then
		// holds flows whose ID is above 1050.
		this.LFI = String.valueOf(lastFlowNo);
	}

	public String getRecordCount() {
		return REW;
	}

	/**
	 * 查询的流水条数
	 */
	public void setRecordCount(int recordCount) {
		this.REW = String.valueOf(recordCount);
	}

	public String getPageNumber() {
		return PN;
	}

	/**
	 * 查询数据的起始页
	 */
	public void setPageNumber(int pageNumber) {
		this.PN = String.valueOf(pageNumber);
	}

	public String getPageSize() {
		return PS;
	}

	public void setPageSize(int pageSize) {
		this.PS = String.valueOf(pageSize);
	}

	public String getContractNo() {
		return CON;
	}

	/**
	 * 查询该合同的流水
	 */
	public void setContractNo(String contractNo) {
		this.CON = contractNo;
	}

	/**
	 * Reads SUN, the text form of the int last passed to setBusinessNo.
	 */
	public String BusinessNo() {
		return SUN;
	}

	/**
	 * 查询该笔业务换汇记录
	 */
	public void setBusinessNo(int businessNo) {
		this.SUN = String.valueOf(businessNo);
	}

}
