/*
 * Binds the reflective string-field cache reader and writer to trade query records, creating each
 * blank TradeQueryInfo through an enclosing TradeQueryRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.util;

import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.TradeQueryRepVO;

public class TradeSerialization extends SerializationSuper<TradeQueryRepVO.TradeQueryInfo> {
    @Override
    protected TradeQueryRepVO.TradeQueryInfo getObject() {
        return new TradeQueryRepVO().new TradeQueryInfo();
    }
}
