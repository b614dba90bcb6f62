/*
 * Holds two labelled service endpoints, each a display name and a servlet address, added in a
 * fixed order by the static initializer.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test;

import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.ServiceAddress;

import java.util.ArrayList;
import java.util.List;

public final class TestConfig {
    public static final List<ServiceAddress> SERVICE_ADDRESS_LIST = new ArrayList<>();

    static {
        SERVICE_ADDRESS_LIST.add(new ServiceAddress("测试环境","http://203.0.113.10:30200/nuclear/communicateServlet"));
        SERVICE_ADDRESS_LIST.add(new ServiceAddress("正式环境","http://m.trading.example:30200/nuclear/communicateServlet"));
    }
}
