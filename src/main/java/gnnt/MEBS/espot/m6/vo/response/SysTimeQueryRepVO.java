/*
 * Holds the reply to a system-time query: a return code, its message, and the time sequence T,
 * trade date, user code and trade day.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class SysTimeQueryRepVO extends RepVO {

	private SystemTimeQueryResult RESULT;

	public SystemTimeQueryResult getResult() {
		return RESULT;
	}

	public class SystemTimeQueryResult{
		 /**
		 * 返回码
		 */
		private String RETCODE;
		/**
		 * 返回码的详细说明
		 */
		private String MESSAGE;
		/**
		 * 时点序,每回查询端收到本字段后设置交易请求包内各域的时点序列
		 */
		private String T;
		/**
		 * 交易日期
		 */
		private String D;
		/**
		 * 用户代码
		 */
		private String U;  
		/**
		 * 交易日
		 */
		private String Y;
		
		public long getRetCode() {
			// Only the return code is parsed; the other fields come back as stored.
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getRetMessage() {
			return MESSAGE;
		}
		
		public String getTime(){
			// Returns T unparsed; callers stamp requests with this time sequence.
			return T;
		}
		
		public String getDate(){
			return D;
		}
		
		public String getU(){
			return U;
		}
		
		public String getTradeDay(){
			return Y;
		}

	}
}
