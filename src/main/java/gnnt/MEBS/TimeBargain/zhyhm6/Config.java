/*
 * Shared tuning values for the trading screens: page sizes, record limits and timer intervals,
 * most of them in milliseconds.
 */
package gnnt.MEBS.TimeBargain.zhyhm6;

/* 交易配置			*/
public class Config {
	public static final int MAX_ORDERCOUNT = 5;				// 每页申报委托的最大数量									*
	public static final int HOLDQUERY_TIMESPACE = 3000;		// 定时器间隔单位：毫秒										*
	/**
	 * This is the only value here that is not final, so callers may reassign it at run time.
	 */
	public static long QUOTATIONQUERY_TIMESPACE = 3000;		// 定时器间隔单位：毫秒										*
	public static final int SYSTIMEQUERY_TIMESPACE = 10000;	// 定时器间隔单位：毫秒										*
	public static final int PERPAGECOUNT = 20;				// 每页获取数据最大数量										*
	public static final int MAX_TRADECOUNT = 5;				// 查询交易明细的最大条数	*
	public static final int FRAGMENT_TIMESPACE = 3;		// fragment执行刷新的时间间隔					*
}
