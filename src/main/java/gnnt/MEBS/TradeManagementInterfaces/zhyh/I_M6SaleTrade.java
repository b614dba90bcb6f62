package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * M6电子交收交易模块接口
 */
public abstract interface I_M6SaleTrade {
	/**
	 * 接口初始化
	 * 
	 * @param trader
	 *            交易商信息
	 * @param issueURLVO
	 *            交易、认购、交收请求地址
	 * @param frameworkInterface
	 *            与交易模块交互接口
	 */
	public abstract boolean init(TraderVO trader, IssueURLVO issueURLVO, I_FrameworkInterface frameworkInterface);

	/**
	 * 交易数据刷新接口
	 */
	public abstract void tradeDataChange(String traderTradeInfo);

	/**
	 * 从主交易页面按功能跳转
	 */
	public abstract Fragment gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey functionKey);

	/**
	 * 跳转认购界面
	 */
	public abstract Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO issueSubscribeVO);

	/**
	 * 跳转交易界面
	 */
	public abstract Fragment gotoTradeViewByTradeVO(IssueTradeVO issueTradeVO);

	/**
	 * 从首页进入业务功能
	 */
	public abstract Fragment gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey functionKey);

	/**
	 * 进入交收业务功能
	 */
	public abstract Fragment gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey functionKey);

	/**
	 * 进入交割管理web
	 */
	public abstract Fragment gotoBillManagementWeb();

	/**
	 * 进入自提
	 */
	public abstract Fragment gotoStorePickUpGoodsWeb();

	/**
	 * 快速买卖界面
	 */
	public abstract Fragment getQuickTradeViewByTradeVO(IssueTradeVO issueTradeVO, String buyOrSell, I_FrameworkInterface frameworkInterface);

	/**
	 * 获取品种的交收方式
	 */
	public abstract SaleStyleVO getSaleStyle(String issueId);

	/**
	 * 退出接口
	 */
	public abstract void destroy();
}
