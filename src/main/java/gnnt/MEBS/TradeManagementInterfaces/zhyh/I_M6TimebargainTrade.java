package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6TimeBargainFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * M6集中竞价（订单交易）模块接口
 */
public abstract interface I_M6TimebargainTrade {
	/**
	 * 接口初始化
	 * 
	 * @param trader
	 *            交易商信息
	 * @param urlVO
	 *            交易、交收地址
	 * @param frameworkInterface
	 *            与交易模块交互接口
	 */
	public abstract boolean init(TraderVO trader, TimebargainURLVO urlVO, I_FrameworkInterface frameworkInterface);

	/**
	 * 快速下单界面
	 */
	public abstract Fragment getQuickTradeViewByTradeVO(TimebargainTradeVO tradeVO, String url, I_FrameworkInterface frameworkInterface);

	/**
	 * 按商品与买卖方向进入交易界面
	 */
	public abstract Fragment gotoTradeViewByTradeVO(TimebargainTradeVO tradeVO);

	/**
	 * 按功能KEY进入交易界面
	 */
	public abstract Fragment gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey functionKey);

	/**
	 * 交易数据变化通知
	 */
	public abstract void tradeDataChange(String traderID);

	/**
	 * 退出接口
	 */
	public abstract void destory();
}
