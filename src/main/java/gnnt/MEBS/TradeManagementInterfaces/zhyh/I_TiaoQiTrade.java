package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TiaoQiFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TiaoQiTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 调期交易模块接口（M3、M6共用）
 */
public abstract interface I_TiaoQiTrade {
	/**
	 * 接口初始化
	 */
	public abstract boolean init(TraderVO trader, String tradeURL, I_FrameworkInterface frameworkInterface);

	/**
	 * 获取账户资金
	 */
	public abstract FundVO getFund(TraderVO trader, String bookMark);

	/**
	 * 快速交易界面
	 */
	public abstract Fragment getQuickTradeViewByTradeVO(TiaoQiTradeVO tradeVO, String buyOrSell, I_FrameworkInterface frameworkInterface);

	/**
	 * 进入交易界面
	 */
	public abstract Fragment gotoTradeViewByTradeVO(E_TiaoQiFunctionKey functionKey, TiaoQiTradeVO tradeVO);

	/**
	 * 退出接口
	 */
	public abstract void destory();
}
