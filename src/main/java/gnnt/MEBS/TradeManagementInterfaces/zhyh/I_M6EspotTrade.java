package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.content.Context;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6EspotFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.EspotURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * M6现货交易主模块接口
 */
public abstract interface I_M6EspotTrade {
	/**
	 * 接口初始化
	 * 
	 * @param trader
	 *            交易商信息
	 * @param espotUrl
	 *            交易URL参数
	 * @param frameworkInterface
	 *            与交易模块交互接口
	 */
	boolean init(TraderVO trader, EspotURLVO espotUrl, I_FrameworkInterface frameworkInterface);

	/**
	 * 退出接口
	 */
	public abstract void destory();

	/**
	 * 用户功能选择接口
	 * 
	 * @param functionKey
	 *            功能KEY
	 * @param mainActivity
	 *            主界面
	 */
	public abstract void gotoMainTradeByFunctionKey(E_M6EspotFunctionKey functionKey, Context mainActivity);

	/**
	 * 行情数据接口
	 * 
	 * @param quotationStr
	 *            行情数据
	 */
	public abstract void tradeChange(String quotationStr);
}
