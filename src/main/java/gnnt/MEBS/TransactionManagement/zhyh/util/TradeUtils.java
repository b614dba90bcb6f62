/*
 * Connects a logged-in account to the trade modules and shows module pages. initTradeModeInterface
 * turns the account into one TraderVO and initialises one module per known mode id.
 * addFragmentShowOperty then puts a module page into the container that TradeMainFragment hosts,
 * optionally on the back stack that its onBackPressed pops.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.EspotHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.SaleHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.TiaoQiHarmonize;

/**
 * 交易管理工具
 */
public class TradeUtils {

    /**
     * addFragmentShowOperty：压入回退栈，返回时回到模式页
     */
    public static final int SHOW_ADD_TO_BACK_STACK = 1;

    /**
     * 用交易账号初始化它各交易模式的模块接口（M6），进入模块之前调用
     *
     * @param tradeMangerExtVO 交易账号
     */
    public static void initTradeModeInterface(TradeMangerExtVO tradeMangerExtVO) {
        // The account's TradeVO and session id must both be set, because they are read here with
        // no null checks.
        TradeMangerExtVO.TradeVO tradeVO = tradeMangerExtVO.getTradeVO();
        TraderVO traderVO = new TraderVO();
        traderVO.setMarketId(tradeVO.getMarketId());
        traderVO.setMarketName(tradeVO.getMarketName());
        traderVO.setTraderId(tradeVO.getTrade());
        // The session id is parsed before any module starts. If it is not a decimal long,
        // NumberFormatException is thrown here and no mode is initialised.
        traderVO.setSessionID(Long.parseLong(tradeMangerExtVO.getSessonId()));
        traderVO.setTraderIDForDisplay(tradeVO.getTrade());
        traderVO.setTraderNameForDisplay(tradeVO.getTradeName());

        // One TraderVO and one framework interface are shared by every mode in the loop.
        I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getI_FrameworkInterface();
        for (TradeModeVO modeVO : tradeMangerExtVO.getModeList()) {
            String modeId = modeVO.getTradeModeId();
            if (Constants.TRADE_MODE_ESPOT.equals(modeId)) {
                // 现货使用现货前置地址（与登录校验check_user同一地址）
                new EspotHarmonize(true).init(traderVO, Constants.espotFrontend, frameworkInterface);
            } else if (Constants.TRADE_MODE_SALE.equals(modeId)) {
                // The sale module gets the mode URL plus Constants.saleFrontendTrade as its trade
                // address, and the bare URL as a separate argument.
                new SaleHarmonize(true).init(traderVO, modeVO.getTradeUrl() + Constants.saleFrontendTrade,
                        modeVO.getTradeUrl(), frameworkInterface);
            } else if (Constants.TRADE_MODE_TIAOQI.equals(modeId)) {
                // Modes with other ids, or with a null id, fail every equals check and get no
                // module.
                new TiaoQiHarmonize(true).init(traderVO, modeVO.getTradeUrl(), frameworkInterface);
            }
        }
    }

    /**
     * 在交易主界面的容器中显示模块页面
     *
     * @param fragment        模块页面
     * @param fragmentManager 交易FragmentManager
     * @param operation       SHOW_ADD_TO_BACK_STACK(1)：压入回退栈
     */
    public static void addFragmentShowOperty(Fragment fragment, FragmentManager fragmentManager, int operation) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add keeps any page already in the container underneath, rather than replacing it.
        transaction.add(R.id.tm_fl_trade_container, fragment);
        if (operation == SHOW_ADD_TO_BACK_STACK) {
            // With operation 1, a back press pops this page. Any other value leaves it off the
            // back stack, so TradeMainFragment.onBackPressed never removes it.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
