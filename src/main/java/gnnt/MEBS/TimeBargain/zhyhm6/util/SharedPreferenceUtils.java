/*
 * Stores UI guide flags and per-user, per-market trade settings in the "timeBargainConfig" shared
 * preferences. Each setter writes one key and commits at once; each getter returns true for a
 * missing guide flag and "" for a missing string. Keys for update times, last commodity and
 * history are prefixed with user ID, "_" and market ID; the last trade day is keyed by market
 * only; guide flags and the last market name are shared by all users and markets.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.util;

import android.content.Context;
import android.content.SharedPreferences;

import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;

public class SharedPreferenceUtils {
    private SharedPreferences mSharedPreferences;
    private String mUserID;
    private int mMarketID;

    /**
     * User and market IDs are read from MemoryData once here, so a change there after construction
     * is not seen; create a new instance to address another user or market.
     */
    public SharedPreferenceUtils(Context mContext) {
        mSharedPreferences = mContext.getSharedPreferences("timeBargainConfig", Context.MODE_APPEND);
        mUserID = MemoryData.getInstance().getUserID();
        mMarketID = MemoryData.getInstance().getMarketID();
    }

    /**
     * 是否下单引导
     */
    public boolean isOrderGuide() {
        // Defaults to true, so the guide counts as pending until setOrderGuide(false) is saved;
        // the holding and commodity flags work the same way.
        return mSharedPreferences.getBoolean("orderGuide", true);
    }

    public void setOrderGuide(boolean isSingle) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("orderGuide", isSingle);
        // commit writes synchronously and its boolean result is ignored here, so a failed save
        // goes unnoticed.
        editor.commit();
    }

    /**
     * 是否持仓引导
     */
    public boolean isHoldingGuide() {
        return mSharedPreferences.getBoolean("holdingGuide", true);
    }

    public void setHoldingGuide(boolean isSingle) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("holdingGuide", isSingle);
        editor.commit();
    }

    /**
     * 是否输入品种代码引导
     */
    public boolean isCommodityGuide() {
        return mSharedPreferences.getBoolean("commodityGuide", true);
    }

    public void setCommodityGuide(boolean isSingle) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("commodityGuide", isSingle);
        editor.commit();
    }

    /**
     * 委托最后更新时间
     */
    public String getOrderLastUpdateTime() {
        // With user ID "u1" and market ID 3 the key is "u1_3orderLastUpdateTime"; no separator
        // comes between the market ID and the name.
        return mSharedPreferences.getString(mUserID + "_" + mMarketID + "orderLastUpdateTime", "");
    }

    public void setOrderLastUpdateTime(String orderLastUpdateTime) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserID + "_" + mMarketID + "orderLastUpdateTime", orderLastUpdateTime);
        editor.commit();
    }

    /**
     * 持仓最后更新时间
     */
    public String getHoldSumLastUpdateTime() {
        return mSharedPreferences.getString(mUserID + "_" + mMarketID + "holdSumLastUpdateTime", "");
    }

    public void setHoldSumLastUpdateTime(String mHoldSumLastUpdateTime) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserID + "_" + mMarketID + "holdSumLastUpdateTime", mHoldSumLastUpdateTime);
        editor.commit();
    }

    /**
     * 持仓明细最后更新时间
     */
    public String getHoldDetailLastUpdateTime() {
        return mSharedPreferences.getString(mUserID + "_" + mMarketID + "holdDetailLastUpdateTime", "");
    }

    public void setHoldDetailLastUpdateTime(String mHoldDetailLastUpdateTime) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserID + "_" + mMarketID + "holdDetailLastUpdateTime", mHoldDetailLastUpdateTime);
        editor.commit();
    }

    public String getLastTradeDay() {
        // Keyed only by market, e.g. "3lastTradeDay", so every user on that market shares one
        // value.
        return mSharedPreferences.getString(mMarketID + "lastTradeDay", "");
    }

    public void setLastTradeDay(String mLastTradeDay) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mMarketID + "lastTradeDay", mLastTradeDay);
        editor.commit();
    }

    public String getLastOrderCommodityID() {
        return mSharedPreferences.getString(mUserID + "_" + mMarketID + "lastOrderCommodityID", "");
    }

    public void setLastOrderCommodityID(String mLastOrderCommodityID) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserID + "_" + mMarketID + "lastOrderCommodityID", mLastOrderCommodityID);
        editor.commit();
    }

    public String getLastCommodityCode() {
        return mSharedPreferences.getString(mUserID + "_" + mMarketID + "lastCommodityCode", "");
    }

    public void setLastCommodityCode(String mLastCommodityCode) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserID + "_" + mMarketID + "lastCommodityCode", mLastCommodityCode);
        editor.commit();
    }

    public String getHistoryCommodity() {
        // Stored as a single string; any splitting into several commodities is left to the caller.
        return mSharedPreferences.getString(mUserID + "_" + mMarketID + "historyCommodity", "");
    }

    public void setHistoryCommodity(String mHistoryCommodity) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserID + "_" + mMarketID + "historyCommodity", mHistoryCommodity);
        editor.commit();
    }

    public String getLastMarketName() {
        // Not scoped by user or market, so one value is shared across all users and markets.
        return mSharedPreferences.getString("lastMarketName", "");
    }

    public void setLastMarketName(String lastMarketName) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("lastMarketName", lastMarketName);
        editor.commit();
    }
}
