package gnnt.MEBS.InteractionInterfaces.zhyh;

/**
 * 交易管理接口
 */
public interface I_TradeManagementInterface {

	/**
	 * 会话失效时显示重新登录对话框
	 * 
	 * @param retCode
	 *            返回码
	 * @param message
	 *            提示信息
	 */
	void displayReLoginDialog(int retCode, String message);
}
