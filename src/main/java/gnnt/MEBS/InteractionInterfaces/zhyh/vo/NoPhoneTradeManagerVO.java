package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 员工号（无手机）交易管理数据
 */
public class NoPhoneTradeManagerVO {

	/**
	 * 员工号可以做的交易模式
	 */
	public static class NoPhoneTradeModeVO {
	}

	/**
	 * 无手机卖出按钮接口地址
	 */
	public static class NoPhoneTradeModeUrlVO {
	}
}
