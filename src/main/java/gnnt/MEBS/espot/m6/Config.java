/*
 * Holds fixed settings for the espot m6 module: server endpoints, market and client identifiers,
 * timing intervals in milliseconds, numeric limits, and the login response codes that count as
 * failed verification.
 */
package gnnt.MEBS.espot.m6;

import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * <b>配置项</b>
 */
public class Config {
    // ESPOT正式
    public static final String COMMUNICATE_URL = "https://trade.market-one.example:30182/espot-frontend/mobileHttpServlet";
    // 银行接口（生产）
    public static final String BANK_COMMUNICATE_URL = "https://trade.market-one.example:30182/tsf-frontend/mobileHttpServlet";
    // ESPOT获取服务列表URL路径
    public static final String START_INFO_URL = "http://files.portal-one.example:30300/filestore/update/custommarket_index.html";

    // espot_m6市场ID
    public static final String MARKET_ID = "3054";

    /**
     * Client type identifier, fixed to the Android platform.
     */
    public static final String CUSTOM_TYPE = "android";

    public static final String BANK_INTERFACE_ID = "104";

    // 上次刷新时间间隔，单位为毫秒
    public static final int FRAGMENT_TIME_SPACE = 0;

    // 系统时间查询间隔 ：4分钟
    public static final int SYS_TIME_QUERY_TIME_SPACE = 240000;

    /**
     * Largest accepted number: 13 integer digits plus two decimals, matching MAX_DECIMAL_PLACES.
     */
    public static final double MAX_NUMBER = 9999999999999.99d;

    // 保留小数位数
    public static final int MAX_DECIMAL_PLACES = 2;
    // 轮询验证登录状态时间间隔 单位毫秒 30秒
    public static final int CHECK_USER_LOGIN_TIME_SPACE = 30000;

    /**
     * The preference namespace is built from MARKET_ID, giving "Espot_m6_3054", so each market
     * keeps its own stored values.
     */
    public static final String SHARED_PREFERENCE_SPACE = "Espot_m6_" + MARKET_ID;
    // 缓存路径
    public static final String CACHE_PATH = "espotM6Cache";

    public static final int SECRET_A = 0x4e;
    public static final int SECRET_B = 0x020358;


    // 使用LOGIN_VERIFY_FAIL接口的返回状态判断 登录验证是否失败
    // 失败状态  | -301100000101 | 账户不存在 |
    //    | -301100010001 | 密码验证失败 |
    //    | -998100000001 | 账户被禁用，请继续检查状态 |
    //    | -302120000003 | 币种不存在
    //    | -102130040002 | 交易员不存在 |
    //    | -102130040004 | 交易员未认证 |
    //    | -102130040005 | 市场不存在 |
    //    | -102130030003 | 交易员不支持该市场 |
    public static final List<Long> LOGIN_VERIFY_FAIL = Arrays.asList(-301100000101L, -301100010001L,
            -998100000001L, -302120000003L, -102130040002L, -102130040004L, -102130040005L,
            -102130030003L);
}
