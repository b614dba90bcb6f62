/*
 * Binds the reflective string-field cache reader and writer to order query records, creating each
 * blank MyOrderInfo through an enclosing MyOrderQueryRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.util;

import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.MyOrderQueryRepVO;

public class OrderSerialization extends SerializationSuper<MyOrderQueryRepVO.MyOrderInfo> {
    @Override
    protected MyOrderQueryRepVO.MyOrderInfo getObject() {
        return new MyOrderQueryRepVO().new MyOrderInfo();
    }
}
