/*
 * Names of the cache directory and of the trade and order cache files that MemoryData uses to
 * build per-user, per-market file names.
 */
package gnnt.MEBS.TimeBargain.zhyhm6;

/**
 * Constants 常量，定义在此类
 */
public class Constants {
	public final static String BUFFER_DIRECTORY     	= "buffer";  						// 缓存目录
	// 缓存文件名
	public final static String TRADEBUFFER_FILENAME 	= "timeBargainTradeBuffer";			// 成交缓存文件名
	public final static String ORDERBUFFER_FILENAME 	= "timeBargainOrderBuffer";			// 委托缓存文件名
	public static final int MODE_NUMBER = 4;
}
