/*
 * Stand-in server for the servers that can't be had: the state and rules of the TimeBargain (订单交易)
 * trade and delivery servers, kept in memory and seeded from the data file (kinds tb.*).
 *
 * Trade: orders rest in a book per commodity and trade against crossing orders of other traders at the
 * resting order's price (price, then time priority). An open order (OC=1) freezes margin + fee, its fills
 * make holds; a transfer order (OC=2) reserves holds of the other side and its fills close them, with a
 * close P/L. Withdrawing frees what the rest of the order had frozen. Funds are computed from all of it.
 * Delivery: declarations (dlvr_order) rest in their own book; delisting takes (part of) another trader's
 * declaration. Every change stamps the rows it touched, so queries can answer "changed since UT".
 * Used only under StandInServer.lock().
 */
package gnnt.MEBS.stubs.server;

import static gnnt.MEBS.stubs.server.EspotMarket.num;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class TimeBargainMarket {

    /** A refusal with the message the trader sees. */
    public static final class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        public final long code;

        Refused(long code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final class Trader {
        public final String id, password, name;
        public double initialFunds, inFunds, outFunds, fees, closePL;
        public String lastLoginTime = "", lastLoginIp = "";
        final Set<String> directCommodities = new LinkedHashSet<>();

        Trader(Map<String, String> r) {
            id = r.get("U");
            password = r.get("PASSWORD");
            name = EspotMarket.v(r, "NAME");
            initialFunds = num(r.get("IF"), 0);
            inFunds = num(r.get("TI"), 0);
            outFunds = num(r.get("TO"), 0);
        }
    }

    public static final class Commodity {
        public final String id;
        /** Every field of the tb.commodity record, as commodity_query sends them. */
        public final Map<String, String> info;
        public final double unit, priceStep, qtyStep, up, down, settle, maxQty, minQty;
        /** Today's trading: 0 = no trade yet. */
        public double last, high, low, volume, turnover;

        Commodity(Map<String, String> r) {
            info = new LinkedHashMap<>(r);
            id = r.get("COI");
            unit = num(r.get("CTS"), 1);
            priceStep = num(r.get("MPM"), 0.01);
            qtyStep = num(r.get("MQM"), 1);
            up = num(r.get("SPU"), Double.MAX_VALUE);
            down = num(r.get("SPD"), 0);
            settle = num(r.get("PRC"), 0);
            maxQty = num(r.get("MAQ"), 0);
            minQty = num(r.get("MIQ"), 0);
        }

        public double f(String key) {
            return num(info.get(key), 0);
        }

        public int i(String key) {
            return (int) num(info.get(key), 0);
        }

        /** The price holds are valued at: today's last price, else yesterday's settlement price. */
        public double markPrice() {
            return last > 0 ? last : settle;
        }
    }

    public static final class Order {
        public final long number;
        public final Trader trader;
        public final Commodity commodity;
        public final int bs, oc, cm;
        public final String st, sp, sh, bt;
        public final double price, quantity;
        public double balance, frozen, filled;
        /** 1 委托 2 部分成交 3 全部成交 4 已撤单 5 部分成交后撤单 */
        public int state = 1;
        public final String time;
        public String withdrawTime = "";
        final double frozenPerUnit;
        /** Transfer orders: holds reserved for the rest of the order, in closing order. */
        final Map<Hold, Double> reserved = new LinkedHashMap<>();
        long stamp;

        Order(long number, Trader trader, Commodity c, int bs, int oc, int cm, String st, String sp, String sh,
                String bt, double price, double quantity, double frozenPerUnit, String time) {
            this.number = number;
            this.trader = trader;
            this.commodity = c;
            this.bs = bs;
            this.oc = oc;
            this.cm = cm;
            this.st = st;
            this.sp = sp;
            this.sh = sh;
            this.bt = bt;
            this.price = price;
            this.quantity = quantity;
            this.balance = quantity;
            this.frozenPerUnit = frozenPerUnit;
            this.frozen = frozenPerUnit * quantity;
            this.time = time;
        }

        public boolean isOpen() {
            return state == 1 || state == 2;
        }
    }

    public static final class Trade {
        public long number;
        public Order order;
        public Trader trader;
        public Commodity commodity;
        public int bs, oc;
        public double price, quantity, funds, fee, closePL;
        public long holdNumber;
        public String time;
    }

    public static final class Hold {
        public final long number, tradeNumber;
        public final Trader trader;
        public final Commodity commodity;
        public final int bs;
        public final double price, openQuantity;
        public double quantity, frozen, margin;
        public final String time;
        /** Opened on an earlier trade day (seeded). */
        public final boolean history;
        long stamp;

        Hold(long number, long tradeNumber, Trader t, Commodity c, int bs, double price, double quantity, double margin,
                String time, boolean history) {
            this.number = number;
            this.tradeNumber = tradeNumber;
            this.trader = t;
            this.commodity = c;
            this.bs = bs;
            this.price = price;
            this.openQuantity = quantity;
            this.quantity = quantity;
            this.margin = margin;
            this.time = time;
            this.history = history;
        }

        public double available() {
            return quantity - frozen;
        }
    }

    /** A delivery declaration (DT 1/2 from dlvr_order) or a delist order (with OND). */
    public static final class DelayOrder {
        public long number;
        public Trader trader;
        public Commodity commodity;
        public int bs, type, matchFlag;
        public double quantity, topQuantity, agio, traded, tradedTop, frozen;
        /** 1 委托 2 部分成交 3 全部成交 4 已撤单 5 部分成交后撤单 */
        public int state = 1;
        public int withdrawType;
        public String time, withdrawTime = "";
        public long delisted;
        public List<Map<String, String>> attributes = new ArrayList<>();

        public boolean isOpen() {
            return state == 1 || state == 2;
        }

        public double remaining() {
            return quantity - traded;
        }
    }

    /** One property of a breed (品种属性), as breed_prop_query sends it. */
    public static final class BreedProperty {
        public final String breed, id, name, sortNo, required, valueType, typeId;
        public final List<String> values = new ArrayList<>();

        BreedProperty(Map<String, String> r) {
            breed = r.get("BI");
            id = r.get("PI");
            name = r.get("PN");
            sortNo = EspotMarket.v(r, "SN");
            required = r.containsKey("IR") ? r.get("IR") : "1";
            valueType = EspotMarket.v(r, "PVT");
            typeId = EspotMarket.v(r, "PTI");
            String v = EspotMarket.v(r, "VALUES");
            if (!v.isEmpty()) Collections.addAll(values, v.split("\\|"));
        }

        public boolean hasDictionary() {
            return !values.isEmpty();
        }
    }

    private final String marketId, marketName;
    private String tradeDay;
    public int settleState;
    public final Map<String, Trader> traders = new LinkedHashMap<>();
    public final Map<String, Commodity> commodities = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Trade> trades = new ArrayList<>();
    public final List<Hold> holds = new ArrayList<>();
    public final List<DelayOrder> delayOrders = new ArrayList<>();
    public final List<BreedProperty> breedProperties = new ArrayList<>();
    public final List<Map<String, String>> deliveryTimes;
    /** Last change stamp of each hold sum (trader|COI|BS). */
    private final Map<String, Long> holdSumStamps = new HashMap<>();
    /** One-time login codes (IC) -> trader id. */
    private final Map<String, String> loginCodes = new HashMap<>();
    private final Random random = new Random();
    private long stamp, orderNo, tradeNo, holdNo, delayNo;

    TimeBargainMarket(SeedData seed) {
        Map<String, String> m = seed.first("tb.market");
        marketId = m.containsKey("MARKETID") ? m.get("MARKETID") : "2";
        marketName = EspotMarket.v(m, "NAME");
        tradeDay = m.containsKey("TD") ? m.get("TD") : new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        settleState = (int) num(m.get("SS"), 0);
        // Numbers and change stamps grow across restarts of the stand-in (the app keeps orders, trades and
        // UT of a trade day, also between servers started in one test JVM): by default they start from the clock.
        long base = System.currentTimeMillis() / 1000 % 10000000 * 100;
        stamp = System.currentTimeMillis();
        orderNo = (long) num(m.get("FIRST_ON"), base);
        tradeNo = (long) num(m.get("FIRST_TN"), base);
        holdNo = (long) num(m.get("FIRST_HN"), base);
        delayNo = (long) num(m.get("FIRST_DON"), base);
        for (Map<String, String> r : seed.records("tb.trader")) {
            Trader t = new Trader(r);
            traders.put(t.id, t);
        }
        for (Map<String, String> r : seed.records("tb.commodity")) {
            Commodity c = new Commodity(r);
            commodities.put(c.id, c);
        }
        for (Map<String, String> r : seed.records("tb.directfirm")) {
            traders.get(r.get("U")).directCommodities.add(r.get("COI"));
        }
        for (Map<String, String> r : seed.records("tb.breedprop")) breedProperties.add(new BreedProperty(r));
        deliveryTimes = seed.records("tb.dlvrtime");
        for (Map<String, String> r : seed.records("tb.hold")) {
            Trader t = traders.get(r.get("U"));
            Commodity c = commodities.get(r.get("COI"));
            int bs = (int) num(r.get("BS"), 1);
            double p = num(r.get("P"), c.settle);
            double q = num(r.get("HQ"), 0);
            Hold h = new Hold(++holdNo, ++tradeNo, t, c, bs, p, q, marginPerUnit(c, bs, p) * q,
                    EspotMarket.v(r, "HT"), true);
            holds.add(h);
            touch(h);
        }
        for (Map<String, String> r : seed.records("tb.order")) {
            try {
                placeOrder(traders.get(r.get("U")), r.get("COI"), (int) num(r.get("BS"), 1), (int) num(r.get("OC"), 1),
                        0, null, null, null, "0", r.get("OP"), r.get("OQ"));
            } catch (Refused e) {
                throw new IllegalArgumentException("seed order " + r + ": " + e.getMessage());
            }
        }
        for (Map<String, String> r : seed.records("tb.dlvrorder")) {
            try {
                declare(traders.get(r.get("U")), r.get("COI"), (int) num(r.get("BS"), 1), r.get("AQTY"), r.get("DDQTY"),
                        r.get("PR"), (int) num(r.get("IUM"), 1), attributesOf(r));
            } catch (Refused e) {
                throw new IllegalArgumentException("seed declaration " + r + ": " + e.getMessage());
            }
        }
    }

    /** Seed declarations name their property values as PV.<PI>=value. */
    private List<Map<String, String>> attributesOf(Map<String, String> r) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, String> e : r.entrySet()) {
            if (!e.getKey().startsWith("PV.")) continue;
            Map<String, String> a = new LinkedHashMap<>();
            a.put("PI", e.getKey().substring(3));
            a.put("PV", e.getValue());
            list.add(a);
        }
        return list;
    }

    public String marketId() {
        return marketId;
    }

    public String marketName() {
        return marketName;
    }

    public String tradeDay() {
        return tradeDay;
    }

    public Trader trader(String id) {
        return id == null ? null : traders.get(id);
    }

    public long currentStamp() {
        return stamp;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean multiple(double value, double step) {
        if (step <= 0) return true;
        double r = value / step;
        return Math.abs(r - Math.rint(r)) < 1e-6;
    }

    // ------------------------------------------------------------------ login

    /** A one-time string the trade login accepts as IC for this trader. */
    public String issueLoginCode(String traderId) {
        String code = Long.toString(random.nextLong() & Long.MAX_VALUE, 36).toUpperCase();
        loginCodes.put(code, traderId);
        return code;
    }

    /** Checks the trade login; consumes the IC. */
    public Trader login(String traderId, String password, String ic, String ip) throws Refused {
        Trader t = trader(traderId);
        if (t == null) throw new Refused(-20001, "交易员不存在");
        if (ic == null || !traderId.equals(loginCodes.get(ic))) throw new Refused(-20003, "登录加密串无效，请重新登录");
        if (!t.password.equals(password)) throw new Refused(-20002, "交易密码错误");
        loginCodes.remove(ic);
        return t;
    }

    // ------------------------------------------------------------------ margins, fees, funds

    /** Margin of one unit: MAA 1 = rate × price × trade unit, 2 = fixed amount per unit (MAB buy / MAS sell). */
    public static double marginPerUnit(Commodity c, int bs, double price) {
        double rate = c.f(bs == 1 ? "MAB" : "MAS");
        return c.i("MAA") == 2 ? rate : price * c.unit * rate;
    }

    /**
     * Fee of qty units: TFA 1 = rate × funds, 2 = fixed per unit. Rates: open TFBO/TFSO, transfer of today's
     * holds TFBCT/TFSCT, of earlier holds TFBCH/TFSCH (by the order's side).
     */
    public static double fee(Commodity c, int bs, int oc, boolean history, double price, double qty) {
        String key = oc == 1 ? (bs == 1 ? "TFBO" : "TFSO")
                : history ? (bs == 1 ? "TFBCH" : "TFSCH") : (bs == 1 ? "TFBCT" : "TFSCT");
        double rate = c.f(key);
        return c.i("TFA") == 2 ? rate * qty : price * qty * c.unit * rate;
    }

    public double margin(Trader t) {
        double m = 0;
        for (Hold h : holds) if (h.trader == t) m += h.margin;
        return m;
    }

    public double historyMargin(Trader t) {
        double m = 0;
        for (Hold h : holds) if (h.trader == t && h.history) m += marginPerUnit(h.commodity, h.bs, h.price) * h.openQuantity;
        return m;
    }

    public double orderFrozen(Trader t) {
        double f = 0;
        for (Order o : orders) if (o.trader == t && o.isOpen()) f += o.frozen;
        return f;
    }

    /** Balance: initial funds + in - out - fees + close P/L. */
    public double balance(Trader t) {
        return t.initialFunds + t.inFunds - t.outFunds - t.fees + t.closePL;
    }

    /** P/L of a hold at the commodity's mark price against its own price. */
    public static double holdPL(Hold h) {
        return (h.commodity.markPrice() - h.price) * h.quantity * h.commodity.unit * (h.bs == 1 ? 1 : -1);
    }

    public double holdPL(Trader t) {
        double pl = 0;
        for (Hold h : holds) if (h.trader == t) pl += holdPL(h);
        return pl;
    }

    public double usable(Trader t) {
        return balance(t) - margin(t) - orderFrozen(t);
    }

    // ------------------------------------------------------------------ orders

    private void touch(Order o) {
        o.stamp = ++stamp;
    }

    private void touch(Hold h) {
        h.stamp = ++stamp;
        holdSumStamps.put(h.trader.id + "|" + h.commodity.id + "|" + h.bs, h.stamp);
    }

    /** Stamp of the hold sum trader|COI|BS (0 when it never existed). */
    public long holdSumStamp(Trader t, String coi, int bs) {
        Long s = holdSumStamps.get(t.id + "|" + coi + "|" + bs);
        return s == null ? 0 : s;
    }

    private Commodity commodity(String coi) throws Refused {
        Commodity c = coi == null ? null : commodities.get(coi);
        if (c == null) throw new Refused(-20101, "商品不存在：" + coi);
        return c;
    }

    /** Holds a transfer order of side bs may close, by the change mode (CM) rules. */
    private List<Hold> closable(Trader t, Commodity c, int bs, int cm, String st, String sp, String sh) throws Refused {
        List<Hold> list = new ArrayList<>();
        for (Hold h : holds) {
            if (h.trader != t || h.commodity != c || h.bs == bs || h.available() <= 0) continue;
            if (cm == 2 && ("1".equals(st) ? h.history : !h.history)) continue;
            if (cm == 3 && Math.abs(h.price - num(sp, -1)) > 1e-9) continue;
            if (cm == 4 && !String.valueOf(h.number).equals(sh)) continue;
            list.add(h);
        }
        if (cm == 4 && list.isEmpty()) throw new Refused(-20110, "指定的持仓不存在或已无可转让数量：" + sh);
        return list;
    }

    /** Permission by the commodity's trade mode TP and the trader's direct-firm commodities. */
    private static boolean permitted(Trader t, Commodity c, int bs, int oc) {
        boolean direct = t.directCommodities.contains(c.id);
        switch (c.i("TP")) {
            case 0: return true;
            case 1: return direct || (bs == 2 && oc == 1) || (bs == 1 && oc == 2);
            case 2: return direct || (bs == 1 && oc == 1) || (bs == 2 && oc == 2);
            case 3: return direct ? bs == 1 && oc == 1 : bs == 2 && oc == 1;
            case 4: return direct ? bs == 2 && oc == 1 : bs == 1 && oc == 1;
            default: return false;
        }
    }

    /** Places an order and matches it at once; returns it (its state tells what traded). */
    public Order placeOrder(Trader t, String coi, int bs, int oc, int cm, String st, String sp, String sh, String bt,
            String priceText, String qtyText) throws Refused {
        Commodity c = commodity(coi);
        if (bs != 1 && bs != 2) throw new Refused(-20102, "买卖方向错误");
        if (oc != 1 && oc != 2) throw new Refused(-20103, "订立转让标志错误");
        double price, qty;
        try {
            price = Double.parseDouble(priceText.trim());
            qty = Double.parseDouble(qtyText.trim());
        } catch (RuntimeException e) {
            throw new Refused(-20104, "委托价格或数量格式错误");
        }
        if (price < c.down || price > c.up) {
            throw new Refused(-20105, "委托价格超出涨跌停板范围（" + MobileReply.num(c.down) + "～" + MobileReply.num(c.up) + "）");
        }
        if (!multiple(price, c.priceStep)) throw new Refused(-20106, "委托价格必须是最小变动价位" + MobileReply.num(c.priceStep) + "的整数倍");
        if (qty <= 0 || !multiple(qty, c.qtyStep)) throw new Refused(-20107, "委托数量必须是" + MobileReply.num(c.qtyStep) + "的正整数倍");
        if (c.maxQty > 0 && qty > c.maxQty) throw new Refused(-20108, "委托数量超过单笔最大委托量" + MobileReply.num(c.maxQty));
        if (c.minQty > 0 && qty < c.minQty) throw new Refused(-20109, "委托数量小于单笔最小委托量" + MobileReply.num(c.minQty));
        if (!permitted(t, c, bs, oc)) throw new Refused(-20111, "该商品不允许此方向的交易");
        double perUnit;
        List<Hold> toClose = null;
        if (oc == 1) {
            perUnit = marginPerUnit(c, bs, price) + fee(c, bs, 1, false, price, 1);
        } else {
            toClose = closable(t, c, bs, cm, st, sp, sh);
            double avail = 0;
            boolean history = false;
            for (Hold h : toClose) {
                avail += h.available();
                history |= h.history;
            }
            if (avail < qty) throw new Refused(-20112, "可转让数量不足，可转让" + MobileReply.num(avail));
            perUnit = fee(c, bs, 2, history, price, 1);
        }
        if (perUnit * qty > usable(t) + 1e-9) {
            throw new Refused(-20113, "可用资金不足，需要" + MobileReply.money(perUnit * qty) + "，可用" + MobileReply.money(usable(t)));
        }
        Order o = new Order(++orderNo, t, c, bs, oc, oc == 2 ? cm : 0, st, sp, sh, bt, price, qty, perUnit, now());
        if (toClose != null) {
            double left = qty;
            for (Hold h : toClose) {
                if (left <= 0) break;
                double r = Math.min(left, h.available());
                o.reserved.put(h, r);
                h.frozen += r;
                left -= r;
                touch(h);
            }
        }
        orders.add(o);
        touch(o);
        match(o);
        return o;
    }

    private void match(final Order in) {
        List<Order> book = new ArrayList<>();
        for (Order o : orders) {
            if (o.commodity != in.commodity || o.bs == in.bs || !o.isOpen() || o.trader == in.trader) continue;
            if (in.bs == 1 ? o.price <= in.price + 1e-9 : o.price >= in.price - 1e-9) book.add(o);
        }
        Collections.sort(book, new Comparator<Order>() {
            @Override public int compare(Order a, Order b) {
                int byPrice = Double.compare(a.price, b.price);
                if (in.bs == 2) byPrice = -byPrice; // a sell takes the highest bid first
                return byPrice != 0 ? byPrice : Long.compare(a.number, b.number);
            }
        });
        for (Order resting : book) {
            if (in.balance <= 0) break;
            double q = Math.min(in.balance, resting.balance);
            double p = resting.price;
            fill(resting, q, p);
            fill(in, q, p);
            Commodity c = in.commodity;
            c.last = p;
            c.high = c.high == 0 ? p : Math.max(c.high, p);
            c.low = c.low == 0 ? p : Math.min(c.low, p);
            c.volume += q;
            c.turnover += p * q;
            for (Hold h : holds) if (h.commodity == c) touch(h); // their P/L moved with the price
        }
    }

    private void fill(Order o, double q, double p) {
        Commodity c = o.commodity;
        Trader t = o.trader;
        o.balance -= q;
        o.filled += q;
        o.frozen = o.frozenPerUnit * o.balance;
        o.state = o.balance <= 1e-9 ? 3 : 2;
        touch(o);
        if (o.oc == 1) {
            Trade tr = trade(o, q, p);
            tr.fee = fee(c, o.bs, 1, false, p, q);
            t.fees += tr.fee;
            Hold h = new Hold(++holdNo, tr.number, t, c, o.bs, p, q, marginPerUnit(c, o.bs, p) * q, tr.time, false);
            holds.add(h);
            touch(h);
            tr.holdNumber = h.number;
            return;
        }
        double left = q;
        for (Map.Entry<Hold, Double> e : o.reserved.entrySet()) {
            if (left <= 1e-9) break;
            double x = Math.min(left, e.getValue());
            if (x <= 0) continue;
            Hold h = e.getKey();
            e.setValue(e.getValue() - x);
            double marginFreed = h.quantity > 0 ? h.margin * x / h.quantity : 0;
            h.quantity -= x;
            h.frozen -= x;
            h.margin -= marginFreed;
            touch(h);
            Trade tr = trade(o, x, p);
            tr.holdNumber = h.number;
            tr.closePL = (h.bs == 1 ? p - h.price : h.price - p) * x * c.unit;
            tr.fee = fee(c, o.bs, 2, h.history, p, x);
            t.fees += tr.fee;
            t.closePL += tr.closePL;
            left -= x;
        }
    }

    private Trade trade(Order o, double q, double p) {
        Trade tr = new Trade();
        tr.number = ++tradeNo;
        tr.order = o;
        tr.trader = o.trader;
        tr.commodity = o.commodity;
        tr.bs = o.bs;
        tr.oc = o.oc;
        tr.price = p;
        tr.quantity = q;
        tr.funds = p * q * o.commodity.unit;
        tr.time = now();
        trades.add(tr);
        return tr;
    }

    /** Withdraws the rest of an own order: frees its frozen funds and reserved holds. */
    public Order withdraw(Trader t, String orderNumber) throws Refused {
        Order o = null;
        for (Order x : orders) if (x.trader == t && String.valueOf(x.number).equals(orderNumber)) o = x;
        if (o == null) throw new Refused(-20201, "委托不存在：" + orderNumber);
        if (!o.isOpen()) throw new Refused(-20202, "该委托已成交或已撤单，不能撤单");
        o.state = o.filled > 0 ? 5 : 4;
        o.withdrawTime = now();
        o.frozen = 0;
        for (Map.Entry<Hold, Double> e : o.reserved.entrySet()) {
            e.getKey().frozen -= e.getValue();
            touch(e.getKey());
        }
        o.reserved.clear();
        touch(o);
        return o;
    }

    /** How many units a trader can order: open = by usable funds at the price, transfer = closable holds. */
    public double ableQuantity(Trader t, String coi, int bs, int oc, String priceText) throws Refused {
        Commodity c = commodity(coi);
        if (oc == 2) {
            double avail = 0;
            for (Hold h : closable(t, c, bs, 1, null, null, null)) avail += h.available();
            return avail;
        }
        double price = num(priceText, 0);
        double perUnit = marginPerUnit(c, bs, price) + fee(c, bs, 1, false, price, 1);
        if (price <= 0 || perUnit <= 0) return 0;
        double q = Math.floor(Math.max(0, usable(t)) / perUnit + 1e-9);
        if (c.qtyStep > 0) q = Math.floor(q / c.qtyStep + 1e-9) * c.qtyStep;
        if (c.maxQty > 0) q = Math.min(q, c.maxQty);
        return q;
    }

    // ------------------------------------------------------------------ delivery

    public BreedProperty breedProperty(String breed, String id) {
        for (BreedProperty p : breedProperties) if (p.breed.equals(breed) && p.id.equals(id)) return p;
        return null;
    }

    /** A delivery declaration (申报) into the delivery book. */
    public DelayOrder declare(Trader t, String coi, int bs, String qtyText, String topText, String agioText, int matchFlag,
            List<Map<String, String>> attrs) throws Refused {
        Commodity c = commodity(coi);
        if (c.i("DW") != 2) throw new Refused(-20301, "该商品不能进行交收申报");
        if (settleState < 0) throw new Refused(-20302, "当前不是交收申报时间");
        if (bs != 1 && bs != 2) throw new Refused(-20102, "买卖方向错误");
        double qty = num(qtyText, 0);
        double mdu = c.f("MDU");
        if (qty <= 0 || qty < c.f("MDQ") || !multiple(qty, mdu)) {
            throw new Refused(-20303, "申报数量须不小于" + MobileReply.num(c.f("MDQ")) + "且为" + MobileReply.num(mdu) + "的整数倍");
        }
        double top = bs == 2 ? num(topText, 0) : 0;
        if (top < 0 || top > qty) throw new Refused(-20304, "抵顶数量错误");
        double agio = num(agioText, Double.NaN);
        if (Double.isNaN(agio) || agio < c.f("MINP") || agio > c.f("MAXP")) {
            throw new Refused(-20305, "升贴水须在" + MobileReply.num(c.f("MINP")) + "～" + MobileReply.num(c.f("MAXP")) + "之间");
        }
        List<Map<String, String>> kept = new ArrayList<>();
        String breed = c.info.get("BI");
        for (BreedProperty p : breedProperties) {
            if (!p.breed.equals(breed)) continue;
            String value = null;
            for (Map<String, String> a : attrs) if (p.id.equals(a.get("PI"))) value = a.get("PV");
            if (value == null || value.isEmpty()) {
                if ("1".equals(p.required)) throw new Refused(-20306, "请填写" + p.name);
                continue;
            }
            if (p.hasDictionary() && !p.values.contains(value)) throw new Refused(-20307, p.name + "的值无效：" + value);
            Map<String, String> a = new LinkedHashMap<>();
            a.put("PI", p.id);
            a.put("PTI", p.typeId);
            a.put("PN", p.name);
            a.put("PV", value);
            a.put("IR", p.required);
            kept.add(a);
        }
        DelayOrder d = new DelayOrder();
        d.number = ++delayNo;
        d.trader = t;
        d.commodity = c;
        d.bs = bs;
        d.type = 1;
        d.matchFlag = matchFlag;
        d.quantity = qty;
        d.topQuantity = top;
        d.agio = agio;
        d.time = now();
        d.attributes = kept;
        delayOrders.add(d);
        return d;
    }

    public DelayOrder delayOrder(String number) {
        for (DelayOrder d : delayOrders) if (String.valueOf(d.number).equals(number)) return d;
        return null;
    }

    /** Takes qty of another trader's open declaration (摘牌). */
    public DelayOrder delist(Trader t, String listedNumber, int type, String qtyText) throws Refused {
        DelayOrder listed = delayOrder(listedNumber);
        if (listed == null || !listed.isOpen()) throw new Refused(-20311, "该申报不存在或已不能摘牌：" + listedNumber);
        if (listed.trader == t) throw new Refused(-20312, "不能摘自己的申报");
        if (settleState < 0) throw new Refused(-20302, "当前不是交收申报时间");
        double qty = num(qtyText, 0);
        if (qty <= 0 || qty > listed.remaining() + 1e-9) {
            throw new Refused(-20313, "摘牌数量须大于0且不超过剩余数量" + MobileReply.num(listed.remaining()));
        }
        double mdu = listed.commodity.f("MDU");
        if (!multiple(qty, mdu)) throw new Refused(-20314, "摘牌数量须为" + MobileReply.num(mdu) + "的整数倍");
        DelayOrder d = new DelayOrder();
        d.number = ++delayNo;
        d.trader = t;
        d.commodity = listed.commodity;
        d.bs = 3 - listed.bs;
        d.type = type;
        d.matchFlag = listed.matchFlag;
        d.quantity = qty;
        d.agio = listed.agio;
        d.time = now();
        d.delisted = listed.number;
        d.attributes = listed.attributes;
        d.traded = qty;
        d.state = 3;
        delayOrders.add(d);
        listed.traded += qty;
        listed.state = listed.remaining() <= 1e-9 ? 3 : 2;
        return d;
    }

    /** Withdraws an own open declaration (撤单, WT 1 = by the trader). */
    public DelayOrder withdrawDeclaration(Trader t, String number) throws Refused {
        DelayOrder d = delayOrder(number);
        if (d == null || d.trader != t) throw new Refused(-20321, "交收申报不存在：" + number);
        if (!d.isOpen()) throw new Refused(-20322, "该申报已成交或已撤单，不能撤单");
        d.state = d.traded > 0 ? 5 : 4;
        d.withdrawType = 1;
        d.withdrawTime = now();
        return d;
    }
}
