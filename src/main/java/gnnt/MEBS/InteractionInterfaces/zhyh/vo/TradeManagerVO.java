package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 行情客户端传给交易管理的数据
 */
public class TradeManagerVO {

	/**
	 * 可做交易的市场信息
	 */
	public interface IMarketInfo {
	}
}
