package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * Login response. RETCODE, MESSAGE, MODULE_ID, CHG_PWD, UT and RANDOM_KEY are marked as always
 * present.
 */
public class LoginRepVO extends RepVO {

	private LogonResult RESULT;

	public LogonResult getResult() {
		return RESULT;
	}

	public class LogonResult {
		// RETCODE 必有字段
		private String RETCODE; // 返回码
		// MESSAGE 必有字段
		private String MESSAGE; // 返回码的详细说明
		// MODULE_ID 必有字段
		private String MODULE_ID; // 权限模块 (1，收货；2，自提；3，配送)
		// LAST_TIME
		private String LAST_TIME; // 上次登陆时间
		// LAST_IP
		private String LAST_IP; // 上次登陆IP
		// CHG_PWD 必有字段
		private String CHG_PWD; // 重置密码后登陆时为1, 否则为0
		// NAME
		private String NAME; // 用户全名
		// U
		private String U; // 用户代码
		// UT 必有字段
		private String UT; // 用户类型 0为散户 1为商户 2为会员
		// RANDOM_KEY 必有字段
		private String RANDOM_KEY; //动态秘钥

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		/**
		 * Returned raw: 1 means receiving, 2 means self pickup and 3 means delivery.
		 */
		public String getModuleID() {
			return MODULE_ID;
		}

		public String getLastTime() {
			return LAST_TIME;
		}

		public String getLastIP() {
			return LAST_IP;
		}

		/**
		 * Only the exact string "1" counts. Null or any other value means no password change is
		 * required.
		 */
		public boolean isChangePassword() {
			if ("1".equals(CHG_PWD))
				return true;
			else
				return false;
		}

		public String getName() {
			return NAME;
		}

		public String getUserID() {
			return U;
		}

		/**
		 * Returned raw: 0 is a retail user, 1 a merchant and 2 a member.
		 */
		public String getUserType() {
			return UT;
		}

		/**
		 * The dynamic key comes from the login response and is returned as is.
		 */
		public String getRandomKey() {
			return RANDOM_KEY;
		}
	}
}
