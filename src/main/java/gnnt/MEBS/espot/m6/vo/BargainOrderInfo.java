/*
 * Holds one bargain order as strings plus an int buy/sell value and a sell-bill flag, and passes
 * it between Android components through Parcelable. writeToParcel and the Parcel constructor
 * handle every field in the same order, and CREATOR rebuilds instances from a parcel.
 * getTraceNumber falls back to the trade quantity when no trace number has been set.
 */
package gnnt.MEBS.espot.m6.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BargainOrderInfo implements Parcelable {
    private String orderId;//1-订单号
    private String commodityName;//2商品名
    private String tradeUnit;//3交易单位
    private String price;//4价格
    private String unit;//5单位
    private String number;//6交易数量
    private String minNumber;//7最小交易数量
    private String traceNumber;//7追单数量
    private String buyerBond;//买家保证金
    private String sellerBond;//卖家保证金
    /**
     * Meant to hold TRADE_BUY or TRADE_SELL. The setter does not check the value, and an unset
     * instance has 0.
     */
    private int buyOrSell;//1是买，2是卖
    private String settlementAddressType;//提货方式
    /**
     * settlementWareID, settlementTerm and settlementDate start as empty strings, while the other
     * strings start null. A parcel can still restore null if null was written.
     */
    private String settlementWareID = "";//提货仓库
    private String settlementDayType;
    private String settlementTerm = "";//提货期限
    private String settlementDate = "";
    private boolean isSellBill;

    public static final int TRADE_BUY = 1;
    public static final int TRADE_SELL = 2;

    public BargainOrderInfo() {

    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getTradeUnit() {
        return tradeUnit;
    }

    public void setTradeUnit(String tradeUnit) {
        this.tradeUnit = tradeUnit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMinNumber() {
        return minNumber;
    }

    public void setMinNumber(String minNumber) {
        this.minNumber = minNumber;
    }


    /**
     * Falls back to number when traceNumber is null or empty, and stores that value. Example: with
     * traceNumber unset and number "5", this returns "5"; a later setNumber("8") still leaves "5"
     * here.
     */
    public String getTraceNumber() {
        if (TextUtils.isEmpty(traceNumber)) {
            traceNumber = number;
        }
        return traceNumber;
    }

    public void setTraceNumber(String traceNumber) {
        this.traceNumber = traceNumber;
    }

    public String getBuyerBond() {
        return buyerBond;
    }

    public void setBuyerBond(String buyerBond) {
        this.buyerBond = buyerBond;
    }

    public String getSellerBond() {
        return sellerBond;
    }

    public void setSellerBond(String sellerBond) {
        this.sellerBond = sellerBond;
    }

    public int getBuyOrSell() {
        return buyOrSell;
    }

    public String getSettlementAddressType() {
        return settlementAddressType;
    }

    public void setSettlementAddressType(String settlementAddressType) {
        this.settlementAddressType = settlementAddressType;
    }

    public String getSettlementWareID() {
        return settlementWareID;
    }

    public void setSettlementWareID(String settlementWareID) {
        this.settlementWareID = settlementWareID;
    }

    public String getSettlementDayType() {
        return settlementDayType;
    }

    public void setSettlementDayType(String settlementDayType) {
        this.settlementDayType = settlementDayType;
    }

    public String getSettlementTerm() {
        return settlementTerm;
    }

    public void setSettlementTerm(String settlementTerm) {
        this.settlementTerm = settlementTerm;
    }

    public String getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(String settlementDate) {
        this.settlementDate = settlementDate;
    }

    public void setBuyOrSell(int buyOrSell) {
        this.buyOrSell = buyOrSell;
    }

    public boolean isSellBill() {
        return isSellBill;
    }

    public void setSellBill(boolean sellBill) {
        isSellBill = sellBill;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes price before tradeUnit, unlike the field order. The raw traceNumber is written,
        // so the number fallback is kept only if getTraceNumber was called first. Any new field
        // must go in the same position here and in the Parcel constructor.
        dest.writeString(this.orderId);
        dest.writeString(this.commodityName);
        dest.writeString(this.price);
        dest.writeString(this.tradeUnit);
        dest.writeString(this.unit);
        dest.writeString(this.number);
        dest.writeString(this.minNumber);
        dest.writeString(this.traceNumber);
        dest.writeString(this.buyerBond);
        dest.writeString(this.sellerBond);
        dest.writeInt(this.buyOrSell);
        dest.writeString(this.settlementAddressType);
        dest.writeString(this.settlementWareID);
        dest.writeString(this.settlementDayType);
        dest.writeString(this.settlementTerm);
        dest.writeString(this.settlementDate);
        // The boolean is stored as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.isSellBill ? (byte) 1 : (byte) 0);
    }

    protected BargainOrderInfo(Parcel in) {
        // Reads in exactly the order writeToParcel writes; a mismatch would shift values into the
        // wrong fields.
        this.orderId = in.readString();
        this.commodityName = in.readString();
        this.price = in.readString();
        this.tradeUnit = in.readString();
        this.unit = in.readString();
        this.number = in.readString();
        this.minNumber = in.readString();
        this.traceNumber = in.readString();
        this.buyerBond = in.readString();
        this.sellerBond = in.readString();
        this.buyOrSell = in.readInt();
        this.settlementAddressType = in.readString();
        this.settlementWareID = in.readString();
        this.settlementDayType = in.readString();
        this.settlementTerm = in.readString();
        this.settlementDate = in.readString();
        this.isSellBill = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel and to allocate arrays of them.
     */
    public static final Creator<BargainOrderInfo> CREATOR = new Creator<BargainOrderInfo>() {
        @Override
        public BargainOrderInfo createFromParcel(Parcel source) {
            return new BargainOrderInfo(source);
        }

        @Override
        public BargainOrderInfo[] newArray(int size) {
            return new BargainOrderInfo[size];
        }
    };
}
