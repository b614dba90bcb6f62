/*
 * Carries an order's id, name, price and unit as strings and its quantities as doubles, with
 * buy/sell, sell-bill and trade-mode values. It passes these between Android components through
 * Parcelable, with writes and reads in matching order. Unlike BargainOrderInfo, quantities are
 * doubles and the trace number has no fallback.
 */
package gnnt.MEBS.espot.m6.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfo  implements Parcelable{
    private String orderId;//1-订单号
    private String commodityName;//2商品名
    private double tradeUnit;//3交易单位
    private String price;//4价格
    private String unit;//5单位
    private double number;//6交易数量
    private double minNumber;//7最小交易数量
    private double traceNumber;//7追单数量
    /**
     * Meant for TRADE_BUY or TRADE_SELL; it is 0 until set.
     */
    private int buyOrSell;//1是买，2是卖
    private boolean isSellBill;
    private int tradeMode;

    public static final int TRADE_BUY = 1;
    public static final int TRADE_SELL = 2;

    public OrderInfo() {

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

    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public double getMinNumber() {
        return minNumber;
    }

    public void setMinNumber(double minNumber) {
        this.minNumber = minNumber;
    }

    /**
     * Returns the stored value as is, so an unset trace number is 0.0.
     */
    public double getTraceNumber() {
        return traceNumber;
    }

    public void setTraceNumber(double traceNumber) {
        this.traceNumber = traceNumber;
    }

    public double getTradeUnit() {
        return tradeUnit;
    }

    public void setTradeUnit(double tradeUnit) {
        this.tradeUnit = tradeUnit;
    }

    public int getBuyOrSell() {
        return buyOrSell;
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

    public int getTradeMode() {
        return tradeMode;
    }

    public void setTradeMode(int tradeMode) {
        this.tradeMode = tradeMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the four strings first, then number, minNumber, tradeUnit and traceNumber as
        // doubles, then buyOrSell, the sell-bill byte and tradeMode. The Parcel constructor must
        // match this field for field.
        dest.writeString(this.orderId);
        dest.writeString(this.commodityName);
        dest.writeString(this.price);
        dest.writeString(this.unit);
        dest.writeDouble(this.number);
        dest.writeDouble(this.minNumber);
        dest.writeDouble(this.tradeUnit);
        dest.writeDouble(this.traceNumber);
        dest.writeInt(this.buyOrSell);
        // The boolean is written as a byte between the two ints, so the read side must read a byte
        // at the same point.
        dest.writeByte(this.isSellBill ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tradeMode);
    }

    protected OrderInfo(Parcel in) {
        this.orderId = in.readString();
        this.commodityName = in.readString();
        this.price = in.readString();
        this.unit = in.readString();
        this.number = in.readDouble();
        this.minNumber = in.readDouble();
        this.tradeUnit = in.readDouble();
        this.traceNumber = in.readDouble();
        this.buyOrSell = in.readInt();
        this.isSellBill = in.readByte() != 0;
        this.tradeMode = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel and to allocate arrays of them.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel source) {
            return new OrderInfo(source);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
