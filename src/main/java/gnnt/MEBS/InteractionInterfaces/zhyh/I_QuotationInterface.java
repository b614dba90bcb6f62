package gnnt.MEBS.InteractionInterfaces.zhyh;

import android.content.Context;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;

/**
 * 行情接口
 */
public interface I_QuotationInterface {

	/**
	 * 跳转到商品行情界面
	 * 
	 * @param context
	 *            当前界面
	 * @param commodityVO
	 *            商品
	 */
	void gotoCommodityQuote(Context context, CommodityVO commodityVO);
}
