package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

/**
 * 标记接口：实现它的交易管理对象是模块缺失时使用的空实现
 */
public interface ITraderManagerEmpty {
}
