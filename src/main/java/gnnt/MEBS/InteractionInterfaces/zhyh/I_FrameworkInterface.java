package gnnt.MEBS.InteractionInterfaces.zhyh;

import gnnt.MEBS.Widget.TradeKeyBoard;

/**
 * 宿主（行情客户端）提供给交易模块的交互接口；任何一个方法都可以返回null
 */
public interface I_FrameworkInterface {

	/**
	 * 交易管理接口（重新登录提示等）
	 */
	I_TradeManagementInterface getTradeManagementInterfaceDao();

	/**
	 * 行情接口（跳转商品行情）
	 */
	I_QuotationInterface getQuotationInterfaceDao();

	/**
	 * 交易键盘
	 */
	TradeKeyBoard getTradeKeyboard();
}
