package gnnt.MEBS.InteractionInterfaces.zhyh;

/**
 * 承载交易模块页面的Fragment接口：模块的返回键交还控制权，行情界面可推送价格
 */
public interface I_Fragment {

	/**
	 * 返回键处理
	 * 
	 * @return 已处理返回true
	 */
	boolean onBackPressed();

	/**
	 * 设置交易价格
	 * 
	 * @param price
	 *            价格
	 */
	void setTradePrice(String price);
}
