package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * M3电子交收交易模块接口
 */
public abstract interface I_SaleTrade {
	/**
	 * 接口初始化
	 */
	public abstract boolean init(TraderVO trader, String tradeURL, I_FrameworkInterface frameworkInterface);

	/**
	 * 快速买卖界面
	 */
	public abstract Fragment getQuickTradeViewByTradeVO(IssueTradeVO issueTradeVO, String buyOrSell, I_FrameworkInterface frameworkInterface);

	/**
	 * 跳转交易界面
	 */
	public abstract Fragment gotoTradeViewByTradeVO(IssueTradeVO issueTradeVO);

	/**
	 * 跳转认购界面
	 */
	public abstract Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO issueSubscribeVO);

	/**
	 * 获取品种的交收方式
	 */
	public abstract SaleStyleVO getSaleStyle(String issueId);

	/**
	 * 退出接口
	 */
	public abstract void destroy();
}
