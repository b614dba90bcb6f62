/*
 * Stand-in server for the servers that can't be had: the state and rules of the espot (gnnt.MEBS.espot.m6)
 * spot-trading market, kept in memory and seeded from stubs/server/data/espot-data.txt (the SeedData
 * format; kinds espot.*, described in that file).
 *
 * Firms (one trader each) publish entrusts (挂牌委托): BS 1 = wants to buy, 2 = wants to sell. Another firm
 * picks an entrust off (摘牌) or bargains on it (议价); the owner agrees or refuses the bargain. A trade
 * settles at once: the buyer pays price x quantity to the seller (货款), both pay the trade fee, and the part of
 * the publisher's frozen deposit that belongs to the traded quantity is released. Publishing with MT=1 freezes
 * the publisher's deposit (DMB when buying, DMS when selling); cancel / expiry releases the rest.
 * Funds: BAL balance, FRF frozen, UF = BAL - FRF; SUB the security-payment (保证金) account. Every money
 * movement writes a fund flow (SUN business numbers as FundsFlowActivity names them).
 * Entrust states: 0 open, 1 partly traded, 2 traded, 3 cancelled, 11 expired.
 * Bargain states: 0 pending, 1 agreed, 2 refused, 3 cancelled, 4 expired, 5 void (its entrust closed).
 * Used only under StandInServer.lock().
 */
package gnnt.MEBS.stubs.server;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EspotMarket {

    /** Fund-flow business numbers (FundsFlowActivity.getBusinessNo). */
    public static final int SUN_IN = 304003, SUN_OUT = 304004, SUN_GOODS_IN = 304005, SUN_GOODS_OUT = 304006,
            SUN_FREEZE = 304007, SUN_RELEASE = 304009, SUN_FEE = 304011;
    /** RETCODE of a request whose session is unknown or ended: one of Config.LOGIN_VERIFY_FAIL. */
    public static final long SESSION_FAIL = -301100010001L;
    public static final String REALM = "espot";

    /** A refusal with the code and message the trader sees. */
    public static final class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        public final long code;

        Refused(long code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final class Trader {
        public final String id, firm;
        public final Map<String, String> info;
        public String password, fundsPassword, randomKey = "";
        public boolean mustChangePassword, fundsPasswordInitial;
        public double balance, frozen, security, lowestSecurity;
        public String lastTime = "", lastIp = "";

        Trader(Map<String, String> r) {
            info = new LinkedHashMap<>(r);
            id = r.get("U");
            firm = r.get("FI");
            password = r.get("PASSWORD");
            fundsPassword = v(r, "FUNDSPWD");
            fundsPasswordInitial = "1".equals(r.get("FUNDSPWD_INIT"));
            mustChangePassword = "1".equals(r.get("CHG_PWD"));
            balance = num(r.get("BAL"), 0);
            security = num(r.get("SUB"), 0);
            lowestSecurity = num(r.get("LS"), 0);
        }

        public double usable() {
            return round2(balance - frozen);
        }

        public String get(String key) {
            return v(info, key);
        }
    }

    public static final class Commodity {
        public final String id, breed, name, unit, tradeMode;

        Commodity(Map<String, String> r) {
            id = r.get("C");
            breed = r.get("B");
            name = r.get("K");
            unit = v(r, "U");
            tradeMode = v(r, "M");
        }
    }

    /** A property an entrust or template carries: type id, type label, name, value. */
    public static final class Prop {
        public final String typeId, type, name, value;

        Prop(String typeId, String type, String name, String value) {
            this.typeId = typeId;
            this.type = type;
            this.name = name;
            this.value = value;
        }
    }

    /** A published entrust: the order_submit fields (tag -> value) plus its state. */
    public static final class Entrust {
        public final long id;
        public final String firm;
        public final Map<String, String> f;
        public final List<Prop> props;
        public final List<Long> pictures = new ArrayList<>();
        public double price, qty, traded, minQty, tradeUnit, frozenDeposit;
        public int state;
        public String time, withdrawId = "", withdrawTime = "";
        public long stamp;

        Entrust(long id, String firm, Map<String, String> f, List<Prop> props) {
            this.id = id;
            this.firm = firm;
            this.f = f;
            this.props = props;
        }

        public double remaining() {
            return round2(qty - traded);
        }

        public boolean open() {
            return (state == 0 || state == 1) && remaining() > 0;
        }

        public String get(String key) {
            return v(f, key);
        }

        public int buySell() {
            return "1".equals(f.get("BS")) ? 1 : 2;
        }

        /** Expiry time "yyyy-MM-dd HH:mm:ss", or "" for long-term entrusts (VH -1). */
        public String effectiveTime() {
            double h = num(f.get("VH"), -1);
            if (h < 0) return "";
            return TIME.format(new Date(parseTime(time) + (long) (h * 3600000L)));
        }
    }

    public static final class Bargain {
        public final long id;
        public final Entrust entrust;
        public final String firm;
        public final Map<String, String> f;
        public double price, qty;
        public int state;
        public String time, replyTime = "", refuseReason = "", payDeposit = "";
        public long stamp;

        Bargain(long id, Entrust entrust, String firm, Map<String, String> f) {
            this.id = id;
            this.entrust = entrust;
            this.firm = firm;
            this.f = f;
        }

        public String get(String key) {
            return v(f, key);
        }
    }

    public static final class Flow {
        public final long id;
        public final String firm, contract, time, day;
        public final int business, inOut;
        public final double amount, balanceAfter;

        Flow(long id, String firm, int business, double amount, int inOut, double balanceAfter, String contract,
                String time) {
            this.id = id;
            this.firm = firm;
            this.business = business;
            this.amount = amount;
            this.inOut = inOut;
            this.balanceAfter = balanceAfter;
            this.contract = contract;
            this.time = time;
            this.day = time.substring(0, 10);
        }
    }

    /** A security-payment flow: type 1 transfer, 2 compensation. */
    public static final class SecurityFlow {
        public final long id;
        public final String firm, name, time;
        public final int type;
        public final double amount, balanceAfter;

        SecurityFlow(long id, String firm, int type, String name, double amount, double balanceAfter, String time) {
            this.id = id;
            this.firm = firm;
            this.type = type;
            this.name = name;
            this.amount = amount;
            this.balanceAfter = balanceAfter;
            this.time = time;
        }
    }

    public static final class Template {
        public final long id;
        /** null for a system template. */
        public final String firm;
        public Map<String, String> f;
        public List<Prop> props;

        Template(long id, String firm, Map<String, String> f, List<Prop> props) {
            this.id = id;
            this.firm = firm;
            this.f = f;
            this.props = props;
        }

        public String get(String key) {
            return v(f, key);
        }
    }

    /** A warehouse receipt (仓单) a firm may sell. */
    public static final class Bill {
        public final String id, firm;
        public final Map<String, String> info;
        public final List<Prop> props;
        public double qty, reserved;

        Bill(Map<String, String> r, List<Prop> props) {
            info = new LinkedHashMap<>(r);
            id = r.get("I");
            firm = r.get("FI");
            qty = num(r.get("Q"), 0);
            this.props = props;
        }

        public double available() {
            return round2(qty - reserved);
        }

        public String get(String key) {
            return v(info, key);
        }
    }

    /** A firm's account at a bank (bank interface). */
    public static final class BankAccount {
        public final String firm, bank, bankName, account;
        public final boolean askFundsPassword, askBankPassword;
        public final String bankPassword;
        public double bankBalance;

        BankAccount(Map<String, String> r, String bankName) {
            firm = r.get("FI");
            bank = r.get("BK_ID");
            this.bankName = bankName;
            account = v(r, "B_A");
            askFundsPassword = "1".equals(r.get("ASK_F_P"));
            askBankPassword = "1".equals(r.get("ASK_B_P"));
            bankPassword = v(r, "BANKPWD");
            bankBalance = num(r.get("B_B"), 0);
        }
    }

    public static final class BankRecord {
        public final long id;
        public final String firm, bank, time;
        public final int direction;
        public final double money;

        BankRecord(long id, String firm, String bank, int direction, double money, String time) {
            this.id = id;
            this.firm = firm;
            this.bank = bank;
            this.direction = direction;
            this.money = money;
            this.time = time;
        }
    }

    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    public final SeedData seed;
    public final Map<String, String> sys;
    public final Map<String, Trader> traders = new LinkedHashMap<>();
    public final Map<String, Map<String, String>> breeds = new LinkedHashMap<>();
    public final Map<String, Commodity> commodities = new LinkedHashMap<>();
    public final Map<String, String> warehouses = new LinkedHashMap<>();
    public final Map<Long, Entrust> entrusts = new LinkedHashMap<>();
    public final Map<Long, Bargain> bargains = new LinkedHashMap<>();
    public final List<Flow> flows = new ArrayList<>();
    public final List<SecurityFlow> securityFlows = new ArrayList<>();
    public final Map<Long, Template> templates = new LinkedHashMap<>();
    public final Map<String, Bill> bills = new LinkedHashMap<>();
    public final Map<String, String> bankNames = new LinkedHashMap<>();
    public final List<BankAccount> bankAccounts = new ArrayList<>();
    public final List<BankRecord> bankRecords = new ArrayList<>();
    /** Picture id -> image bytes (uploaded JPEGs, or a plain PNG made for seeded entrusts). */
    public final Map<Long, byte[]> pictures = new LinkedHashMap<>();
    /** Login codes (IC) the custom-market server issued by hqjmc: code -> {user id, password it was issued for}. */
    public final Map<String, String[]> loginCodes = new LinkedHashMap<>();
    /** Trade day yyyy-MM-dd (today at start; nextTradeDay() moves it on). */
    public String tradeDay = DAY.format(new Date());

    private long nextEntrust = 100001, nextBargain = 200001, nextFlow = 1, nextContract = 500001, nextTemplate = 301,
            nextPicture = 1, nextWithdraw = 700001, nextRecord = 900001, lastStamp;

    public EspotMarket(File file) throws IOException {
        seed = SeedData.load(file);
        sys = new LinkedHashMap<>(seed.first("espot.sys"));
        for (Map<String, String> r : seed.records("espot.trader")) {
            Trader t = new Trader(r);
            traders.put(t.id, t);
        }
        for (Map<String, String> r : seed.records("espot.breed")) breeds.put(r.get("B"), r);
        for (Map<String, String> r : seed.records("espot.commodity")) {
            Commodity c = new Commodity(r);
            commodities.put(c.id, c);
        }
        for (Map<String, String> r : seed.records("espot.warehouse")) warehouses.put(r.get("WI"), r.get("WN"));
        for (Map<String, String> r : seed.records("espot.bank")) bankNames.put(r.get("BK_ID"), r.get("BK_N"));
        for (Map<String, String> r : seed.records("espot.bankaccount")) {
            bankAccounts.add(new BankAccount(r, v(bankNames, r.get("BK_ID"))));
        }
        for (Map<String, String> r : seed.records("espot.bill")) {
            Bill b = new Bill(r, seedProps(r.get("PROS")));
            bills.put(b.id, b);
        }
        for (Map<String, String> r : seed.records("espot.flow")) {
            Trader t = firmTrader(r.get("FI"));
            String time = TIME.format(new Date(System.currentTimeMillis() + (long) (num(r.get("DAYS"), 0) * 86400000L)));
            flows.add(new Flow(nextFlow++, t.firm, (int) num(r.get("SUN"), 0), num(r.get("PRI"), 0),
                    (int) num(r.get("FLG"), 1), num(r.get("BAL"), t.balance), v(r, "CON"), time));
        }
        for (Map<String, String> r : seed.records("espot.secflow")) {
            String time = TIME.format(new Date(System.currentTimeMillis() + (long) (num(r.get("DAYS"), 0) * 86400000L)));
            securityFlows.add(new SecurityFlow(nextFlow++, r.get("FI"), (int) num(r.get("T"), 1), v(r, "ON"),
                    num(r.get("PRI"), 0), num(r.get("BAL"), 0), time));
        }
        for (Map<String, String> r : seed.records("espot.template")) {
            Map<String, String> f = new LinkedHashMap<>(r);
            f.remove("FI");
            f.remove("PROS");
            String firm = r.get("FI");
            long id = nextTemplate++;
            templates.put(id, new Template(id, firm == null || firm.isEmpty() ? null : firm, f, seedProps(r.get("PROS"))));
        }
        for (Map<String, String> r : seed.records("espot.entrust")) {
            Trader t = firmTrader(r.get("FI"));
            Map<String, String> f = new LinkedHashMap<>(r);
            f.remove("FI");
            f.remove("PROS");
            f.remove("TQ");
            f.remove("AGO");
            Entrust e = new Entrust(nextEntrust++, t.firm, f, seedProps(r.get("PROS")));
            fill(e, f);
            e.traded = num(r.get("TQ"), 0);
            e.state = e.traded > 0 ? 1 : 0;
            e.time = TIME.format(new Date(System.currentTimeMillis() - (long) (num(r.get("AGO"), 0) * 3600000L)));
            if ("1".equals(f.get("MT"))) {
                e.frozenDeposit = round2(deposit(e) * e.remaining() / e.qty);
                t.frozen = round2(t.frozen + e.frozenDeposit);
            }
            if ("1".equals(f.get("PF")) && bills.containsKey(f.get("B"))) {
                Bill b = bills.get(f.get("B"));
                b.reserved = round2(b.reserved + e.remaining());
            }
            int n = (int) num(r.get("PICS"), 0);
            for (int i = 0; i < n; i++) e.pictures.add(addPicture(EspotStartHandlers.plainPng(e.id + i)));
            e.stamp = stamp();
            entrusts.put(e.id, e);
        }
    }

    /** "name:value;name:value" of the data file -> props (type label looked up by name). */
    private List<Prop> seedProps(String text) {
        List<Prop> out = new ArrayList<>();
        if (text == null || text.isEmpty()) return out;
        for (String p : text.split(";")) {
            int c = p.indexOf(':');
            if (c > 0) out.add(prop(null, p.substring(0, c), p.substring(c + 1)));
        }
        return out;
    }

    /** A property with its type label and type id taken from the espot.prop records of that name. */
    public Prop prop(String typeId, String name, String value) {
        for (Map<String, String> r : seed.records("espot.prop")) {
            if (name.equals(r.get("BPN"))) {
                return new Prop(typeId != null ? typeId : v(r, "PI"), v(r, "PT"), name, value);
            }
        }
        return new Prop(typeId == null ? "" : typeId, "", name, value);
    }

    // ------------------------------------------------------------------ lookups

    public Trader trader(String userId) {
        return userId == null ? null : traders.get(userId);
    }

    public Trader firmTrader(String firm) {
        for (Trader t : traders.values()) if (t.firm.equals(firm)) return t;
        throw new IllegalArgumentException("espot data: no espot.trader with FI=" + firm);
    }

    public Entrust entrust(String id) throws Refused {
        Entrust e = null;
        try {
            e = id == null ? null : entrusts.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException ignored) {
            // not a number: no such entrust
        }
        if (e == null) throw new Refused(-304300100001L, "委托不存在：" + id);
        expire(e);
        return e;
    }

    public Bargain bargain(String id) throws Refused {
        Bargain b = null;
        try {
            b = id == null ? null : bargains.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException ignored) {
            // not a number: no such bargain
        }
        if (b == null) throw new Refused(-304300200001L, "议价单不存在：" + id);
        expire(b.entrust);
        return b;
    }

    /** Every entrust, each first brought up to date (expiry). */
    public List<Entrust> allEntrusts() {
        List<Entrust> out = new ArrayList<>(entrusts.values());
        for (Entrust e : out) expire(e);
        return out;
    }

    public String breedName(String breed) {
        Map<String, String> b = breeds.get(breed);
        return b == null ? "" : v(b, "N");
    }

    public Commodity commodity(String id) {
        return id == null ? null : commodities.get(id);
    }

    public double sysNum(String key, double def) {
        return num(sys.get(key), def);
    }

    // ------------------------------------------------------------------ rules

    /** Publishes an entrust from the order_submit fields; returns it. */
    public Entrust publish(Trader t, Map<String, String> f, List<Prop> props, List<byte[]> images) throws Refused {
        String bs = f.get("BS");
        if (!"1".equals(bs) && !"2".equals(bs)) throw new Refused(-304300010001L, "请选择买卖方向");
        if ("1".equals(bs) && !"1".equals(t.get("BSR"))) throw new Refused(-304300010002L, "您没有发布采购委托的权限");
        if ("2".equals(bs) && !"1".equals(t.get("SSR"))) throw new Refused(-304300010003L, "您没有发布销售委托的权限");
        if (v(f, "ORT").trim().isEmpty()) throw new Refused(-304300010004L, "委托标题不能为空");
        Commodity c = commodity(f.get("BI"));
        if (c == null || !c.breed.equals(f.get("CI"))) throw new Refused(-304300010005L, "商品不存在");
        Entrust e = new Entrust(0, t.firm, f, props);
        fill(e, f);
        if (e.price <= 0) throw new Refused(-304300010006L, "价格必须大于0");
        if (e.qty <= 0) throw new Refused(-304300010007L, "数量必须大于0");
        if (e.minQty <= 0 || e.minQty > e.qty) throw new Refused(-304300010008L, "最小成交量必须大于0且不大于委托数量");
        if (e.tradeUnit <= 0) throw new Refused(-304300010009L, "交易单位必须大于0");
        String tf = v(f, "TF");
        if (!tf.equals("1") && !tf.equals("2") && !tf.equals("3")) throw new Refused(-304300010010L, "请选择交易方式");
        if (tf.equals("3") && "0".equals(t.get("IPF"))) throw new Refused(-304300010011L, "您没有发布必须议价委托的权限");
        checkDelivery(f.get("DET"), f.get("DWI"), f.get("DEA"), f.get("DDT"), f.get("DPH"), f.get("DD"));
        Bill bill = null;
        if ("1".equals(f.get("PF"))) {
            bill = bills.get(f.get("B"));
            if (!"2".equals(bs) || bill == null || !bill.firm.equals(t.firm)) throw new Refused(-304300010012L, "仓单不存在");
            if (e.qty > bill.available()) throw new Refused(-304300010013L, "委托数量超过仓单可用数量" + MobileReply.num(bill.available()));
        }
        double deposit = "1".equals(f.get("MT")) ? deposit(e) : 0;
        if (deposit > t.usable()) throw new Refused(-304300010014L, "可用资金不足，需冻结保证金" + MobileReply.money(deposit));
        e = new Entrust(nextEntrust++, t.firm, f, props);
        fill(e, f);
        e.time = now();
        e.state = 0;
        if (bill != null) bill.reserved = round2(bill.reserved + e.qty);
        if (deposit > 0) {
            e.frozenDeposit = deposit;
            t.frozen = round2(t.frozen + deposit);
            flow(t, SUN_FREEZE, deposit, 0, String.valueOf(e.id));
        }
        for (byte[] img : images) e.pictures.add(addPicture(img));
        e.stamp = stamp();
        entrusts.put(e.id, e);
        return e;
    }

    /** Checks the delivery place and term fields shared by entrusts, templates and bargains. */
    public void checkDelivery(String det, String dwi, String dea, String ddt, String dph, String dd) throws Refused {
        if ("1".equals(det) && !warehouses.containsKey(dwi)) throw new Refused(-304300010020L, "请选择交收仓库");
        if ("2".equals(det) && (dea == null || dea.trim().isEmpty())) throw new Refused(-304300010021L, "请填写交收地点");
        if ("0".equals(ddt) && num(dph, 0) <= 0) throw new Refused(-304300010022L, "交收期限必须大于0小时");
        if ("1".equals(ddt) && (dd == null || dd.compareTo(tradeDay) <= 0)) {
            throw new Refused(-304300010023L, "交收日期必须晚于" + tradeDay);
        }
    }

    private static void fill(Entrust e, Map<String, String> f) {
        e.price = num(f.get("PRI"), 0);
        e.qty = num(f.get("QTY"), 0);
        e.minQty = num(f.get("MTQ"), 0);
        e.tradeUnit = num(f.get("TU"), 0);
    }

    /** The publisher's deposit of the whole entrust: DMB when buying, DMS when selling. */
    static double deposit(Entrust e) {
        return round2(num(e.f.get(e.buySell() == 1 ? "DMB" : "DMS"), 0));
    }

    /** Cancels an own open entrust. */
    public void cancel(Trader t, Entrust e) throws Refused {
        if (!e.firm.equals(t.firm)) throw new Refused(-304300110001L, "只能撤销自己的委托");
        if (e.state != 0 && e.state != 1) throw new Refused(-304300110002L, "委托当前状态不能撤销");
        close(e, 3);
        e.withdrawId = String.valueOf(nextWithdraw++);
        e.withdrawTime = now();
    }

    /** Ends an entrust (3 cancelled, 11 expired): releases what it still holds, voids its pending bargains. */
    private void close(Entrust e, int state) {
        e.state = state;
        Trader owner = firmTrader(e.firm);
        if (e.frozenDeposit > 0) {
            owner.frozen = round2(owner.frozen - e.frozenDeposit);
            flow(owner, SUN_RELEASE, e.frozenDeposit, 1, String.valueOf(e.id));
            e.frozenDeposit = 0;
        }
        if ("1".equals(e.f.get("PF")) && bills.containsKey(e.f.get("B"))) {
            Bill b = bills.get(e.f.get("B"));
            b.reserved = Math.max(0, round2(b.reserved - e.remaining()));
        }
        voidPendingBargains(e);
        e.stamp = stamp();
    }

    private void voidPendingBargains(Entrust e) {
        for (Bargain b : bargains.values()) {
            if (b.entrust == e && b.state == 0) {
                b.state = 5;
                b.replyTime = now();
                b.stamp = stamp();
            }
        }
    }

    private void expire(Entrust e) {
        if (e.state != 0 && e.state != 1) return;
        String et = e.effectiveTime();
        if (!et.isEmpty() && parseTime(et) < System.currentTimeMillis()) close(e, 11);
    }

    /** The quantity rules of pick-off and bargain: ≥ minimum (or all that is left), ≤ remaining, unit steps. */
    public double checkQuantity(Entrust e, String text, String verb) throws Refused {
        double q;
        try {
            q = new BigDecimal(text == null ? "" : text.trim()).doubleValue();
        } catch (NumberFormatException ex) {
            throw new Refused(-304300100010L, verb + "数量格式错误");
        }
        if (text.contains(".") && text.length() - text.indexOf('.') - 1 > 2) {
            throw new Refused(-304300100011L, verb + "数量最多两位小数");
        }
        double rest = e.remaining();
        if (q <= 0) throw new Refused(-304300100012L, verb + "数量必须大于0");
        if (q > rest) throw new Refused(-304300100013L, verb + "数量不能大于可" + verb + "数量" + MobileReply.num(rest));
        if (q < Math.min(e.minQty, rest)) throw new Refused(-304300100014L, verb + "数量不能小于最小成交量" + MobileReply.num(e.minQty));
        if (q != rest && e.tradeUnit > 0) {
            BigDecimal steps = BigDecimal.valueOf(q).subtract(BigDecimal.valueOf(e.minQty))
                    .divide(BigDecimal.valueOf(e.tradeUnit), 6, java.math.RoundingMode.HALF_UP);
            if (steps.stripTrailingZeros().scale() > 0) {
                throw new Refused(-304300100015L, verb + "数量须为最小成交量" + MobileReply.num(e.minQty) + "加交易单位"
                        + MobileReply.num(e.tradeUnit) + "的整数倍");
            }
        }
        return q;
    }

    /** Checks that t may trade against e (not own, open, order right for the side t takes). */
    public void checkCounterparty(Trader t, Entrust e) throws Refused {
        if (!e.open()) throw new Refused(-304300100002L, "委托已成交、撤销或失效");
        if (e.firm.equals(t.firm)) throw new Refused(-304300100003L, "不能与自己的委托成交");
        if (e.buySell() == 1 && "0".equals(t.get("SPR"))) throw new Refused(-304300100004L, "您没有销售权限");
        if (e.buySell() == 2 && "0".equals(t.get("BPR"))) throw new Refused(-304300100005L, "您没有采购权限");
    }

    /** Trades q of e at price between e's owner and t; returns the contract number. */
    public String trade(Trader t, Entrust e, double q, double price) throws Refused {
        Trader owner = firmTrader(e.firm);
        Trader buyer = e.buySell() == 1 ? owner : t;
        Trader seller = e.buySell() == 1 ? t : owner;
        double amount = round2(price * q);
        double feeRate = sysNum("TFR", 0);
        double fee = "1".equals(sys.get("TFM")) ? round2(feeRate * q) : round2(feeRate * amount);
        double release = e.frozenDeposit > 0 ? round2(e.frozenDeposit * q / e.remaining()) : 0;
        double buyerUsable = buyer.usable() + (buyer == owner ? release : 0);
        if (amount + fee > buyerUsable) {
            throw new Refused(-304300100020L, (buyer == t ? "可用资金不足" : "对方可用资金不足") + "，货款及手续费共"
                    + MobileReply.money(amount + fee));
        }
        String con = String.valueOf(nextContract++);
        if (release > 0) {
            e.frozenDeposit = round2(e.frozenDeposit - release);
            owner.frozen = round2(owner.frozen - release);
            flow(owner, SUN_RELEASE, release, 1, con);
        }
        buyer.balance = round2(buyer.balance - amount);
        flow(buyer, SUN_GOODS_OUT, amount, 0, con);
        seller.balance = round2(seller.balance + amount);
        flow(seller, SUN_GOODS_IN, amount, 1, con);
        if (fee > 0) {
            buyer.balance = round2(buyer.balance - fee);
            flow(buyer, SUN_FEE, fee, 0, con);
            seller.balance = round2(seller.balance - fee);
            flow(seller, SUN_FEE, fee, 0, con);
        }
        if ("1".equals(e.f.get("PF")) && bills.containsKey(e.f.get("B"))) {
            Bill b = bills.get(e.f.get("B"));
            b.qty = round2(b.qty - q);
            b.reserved = Math.max(0, round2(b.reserved - q));
        }
        e.traded = round2(e.traded + q);
        e.state = e.remaining() <= 0 ? 2 : 1;
        if (e.state == 2) voidPendingBargains(e);
        e.stamp = stamp();
        return con;
    }

    /** Files a bargain of t on e. */
    public Bargain propose(Trader t, Entrust e, Map<String, String> f, double price, double q) {
        Bargain b = new Bargain(nextBargain++, e, t.firm, f);
        b.price = price;
        b.qty = q;
        b.state = 0;
        b.time = now();
        b.stamp = stamp();
        bargains.put(b.id, b);
        return b;
    }

    public void setBargainState(Bargain b, int state) {
        b.state = state;
        b.replyTime = now();
        b.stamp = stamp();
    }

    /** Transfers between funds and the security-payment account: in = funds -> security. */
    public void transferSecurity(Trader t, boolean in, double amount) throws Refused {
        if (amount <= 0) throw new Refused(-304500010001L, "金额必须大于0");
        if (in && amount > t.usable()) throw new Refused(-304500010002L, "转入金额不能大于可用资金" + MobileReply.money(t.usable()));
        if (!in && amount > canOutSecurity(t)) {
            throw new Refused(-304500010003L, "转出金额不能大于可转出保证金" + MobileReply.money(canOutSecurity(t)));
        }
        t.balance = round2(t.balance + (in ? -amount : amount));
        t.security = round2(t.security + (in ? amount : -amount));
        flow(t, in ? SUN_FREEZE : SUN_RELEASE, amount, in ? 0 : 1, "");
        securityFlows.add(new SecurityFlow(nextFlow++, t.firm, 1, in ? "转入" : "转出", amount, t.security, now()));
    }

    public double canOutSecurity(Trader t) {
        return Math.max(0, round2(t.security - t.lowestSecurity));
    }

    /** Bank interface money in (toMarket) or out. */
    public void bankTransfer(Trader t, BankAccount a, boolean toMarket, double money) throws Refused {
        if (money <= 0) throw new Refused(-305100010001L, "金额必须大于0");
        if (toMarket && money > a.bankBalance) throw new Refused(-305100010002L, "银行账户余额不足");
        if (!toMarket && money > t.usable()) throw new Refused(-305100010003L, "可出金额不足，最多可出" + MobileReply.money(t.usable()));
        a.bankBalance = round2(a.bankBalance + (toMarket ? -money : money));
        t.balance = round2(t.balance + (toMarket ? money : -money));
        String time = now();
        BankRecord r = new BankRecord(nextRecord++, t.firm, a.bank, toMarket ? 0 : 1, money, time);
        bankRecords.add(r);
        flow(t, toMarket ? SUN_IN : SUN_OUT, money, toMarket ? 1 : 0, String.valueOf(r.id));
    }

    private void flow(Trader t, int business, double amount, int inOut, String contract) {
        flows.add(new Flow(nextFlow++, t.firm, business, amount, inOut, t.balance, contract, now()));
    }

    public Template saveTemplate(Trader t, String id, Map<String, String> f, List<Prop> props) throws Refused {
        if (id != null) {
            Template old;
            try {
                old = templates.get(Long.parseLong(id.trim()));
            } catch (NumberFormatException e) {
                old = null;
            }
            if (old == null || !t.firm.equals(old.firm)) throw new Refused(-304600010001L, "模板不存在或不是您的模板");
            old.f = f;
            old.props = props;
            return old;
        }
        Template n = new Template(nextTemplate++, t.firm, f, props);
        templates.put(n.id, n);
        return n;
    }

    public long addPicture(byte[] bytes) {
        long id = nextPicture++;
        pictures.put(id, bytes);
        return id;
    }

    /** Moves the trade day on by one (sys_time_query then answers the new day). */
    public String nextTradeDay() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(parseTime(tradeDay + " 00:00:00")));
        c.add(Calendar.DAY_OF_MONTH, 1);
        tradeDay = DAY.format(c.getTime());
        return tradeDay;
    }

    /** A strictly increasing change stamp (ms), for "changed since UT" queries. */
    public long stamp() {
        long n = Math.max(System.currentTimeMillis(), lastStamp + 1);
        lastStamp = n;
        return n;
    }

    public long lastStamp() {
        return lastStamp;
    }

    // ------------------------------------------------------------------ helpers

    public static String now() {
        return TIME.format(new Date());
    }

    static long parseTime(String t) {
        try {
            return TIME.parse(t).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static String v(Map<String, String> r, String key) {
        String s = r.get(key);
        return s == null ? "" : s;
    }

    static double num(String s, double def) {
        if (s == null || s.trim().isEmpty()) return def;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double round2(double d) {
        return BigDecimal.valueOf(d).setScale(2, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** Decodes the base64 pictures of order_submit's PICS ([{"B":"..."}]). */
    static List<byte[]> images(String pics) {
        List<byte[]> out = new ArrayList<>();
        for (Map<String, String> m : MiniJson.objects(pics)) {
            String b = m.get("B");
            if (b != null && !b.isEmpty()) out.add(Base64.getMimeDecoder().decode(b));
        }
        return out;
    }
}
