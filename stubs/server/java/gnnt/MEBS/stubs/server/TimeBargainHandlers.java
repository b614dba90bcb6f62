/*
 * Stand-in server for the servers that can't be had: the TimeBargain (订单交易) trade server
 * (/timebargain-frontend-trade/mobileHttpServlet) and delivery server
 * (/timebargain-frontend-delivery/mobileHttpServlet), answering from TimeBargainMarket.
 *
 * Tags are the field names of gnnt.MEBS.TimeBargain.zhyhm6.vo.Request / vo.Response (and test/vo for
 * user_login). Every protocol but user_login needs U and a live SI issued by user_login for that U;
 * otherwise RETCODE SESSION_ENDED, one of the codes on which the module stops and asks for a new login.
 * UT: answers with UT carry the market's change stamp; a request with UT > 0 gets only rows changed
 * after it (hold sums that went to 0 are still sent, so the app's merge sees them close).
 */
package gnnt.MEBS.stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class TimeBargainHandlers {
    public static final String TRADE_PATH = "/timebargain-frontend-trade/mobileHttpServlet";
    public static final String DELIVERY_PATH = "/timebargain-frontend-delivery/mobileHttpServlet";
    public static final String REALM = "timebargain";
    /** Sent for a session that was ended or never issued (one of the module's re-login codes). */
    public static final long SESSION_ENDED = -301100000101L;

    /** A protocol that needs a logged-in trader. */
    private interface TraderProtocol {
        MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) throws TimeBargainMarket.Refused;
    }

    private final StandInServer server;
    private final TimeBargainMarket market;
    private final Random random = new Random();

    TimeBargainHandlers(StandInServer server) {
        this.server = server;
        this.market = new TimeBargainMarket(server.seed());
        MobileEndpoint trade = server.mobile(TRADE_PATH);
        MobileEndpoint delivery = server.mobile(DELIVERY_PATH);
        trade.on("user_login", new MobileEndpoint.Protocol() {
            @Override public MobileReply handle(MobileRequest r) { return userLogin(r); }
        });
        on(trade, "systime_query", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) { return sysTime(); }
        });
        on(trade, "commodity_query", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) throws TimeBargainMarket.Refused {
                return commodities(r);
            }
        });
        on(trade, "directfirm_commodity_query", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) { return directFirm(t); }
        });
        on(trade, "hold_query", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) { return holdSums(r, t); }
        });
        on(trade, "holddetail_query", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) { return holdDetails(r, t); }
        });
        on(trade, "commodity_data_query", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) throws TimeBargainMarket.Refused {
                return quotes(r);
            }
        });
        on(trade, "query_buyorsell_quantity", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) throws TimeBargainMarket.Refused {
                return MobileReply.ok().result("Q", market.ableQuantity(t, r.get("COI"), intOf(r, "BS"), intOf(r, "OC"), r.get("P")));
            }
        });
        on(trade, "order", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) throws TimeBargainMarket.Refused {
                return order(r, t);
            }
        });
        on(trade, "order_wd", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) throws TimeBargainMarket.Refused {
                TimeBargainMarket.Order o = market.withdraw(t, r.get("ON"));
                return MobileReply.ok("撤单成功").result("EON", o.number);
            }
        });
        on(trade, "my_order_query", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) { return myOrders(r, t); }
        });
        on(trade, "trade_query", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) { return trades(r, t); }
        });
        on(trade, "trade_sum_query", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) { return tradeSums(t); }
        });
        on(trade, "firm_info", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) { return firmInfo(t); }
        });
        on(trade, "firm_sum_info", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) {
                return MobileReply.ok().result("UF", money(market.usable(t))).result("DF", "0.00")
                        .result("AF", money(market.balance(t))).result("HPL", money(market.holdPL(t)));
            }
        });
        // delivery server: the same U / SI as the trade server
        on(delivery, "dlvr_quotation", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) { return delayQuotation(r); }
        });
        on(delivery, "order_dlvrprop_query", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) throws TimeBargainMarket.Refused {
                return declarationProperties(r);
            }
        });
        on(delivery, "dlvrstatus_query", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) {
                return MobileReply.ok().result("SS", market.settleState);
            }
        });
        on(delivery, "breed_prop_query", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) { return breedProperties(r); }
        });
        on(delivery, "dlvr_order", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) throws TimeBargainMarket.Refused {
                List<Map<String, String>> attrs;
                try {
                    attrs = MiniJson.objects(r.get("DPL", "[]"));
                } catch (IllegalArgumentException e) {
                    throw new TimeBargainMarket.Refused(-20308, "品种属性格式错误：" + e.getMessage());
                }
                TimeBargainMarket.DelayOrder d = market.declare(t, r.get("COI"), intOf(r, "BS"), r.get("AQTY"),
                        r.get("DDQTY"), r.get("PR"), intOf(r, "IUM"), attrs);
                return MobileReply.ok("申报成功").result("ON", d.number).result("OT", d.time);
            }
        });
        on(delivery, "delist_order", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) throws TimeBargainMarket.Refused {
                TimeBargainMarket.DelayOrder d = market.delist(t, r.get("OND"), intOf(r, "DT"), r.get("AQTY"));
                return MobileReply.ok("摘牌成功，成交" + MobileReply.num(d.traded)).result("ON", d.number).result("OT", d.time);
            }
        });
        on(delivery, "dlvr_order_query", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) { return delayOrders(t); }
        });
        on(delivery, "dlvr_wd", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) throws TimeBargainMarket.Refused {
                TimeBargainMarket.DelayOrder d = market.withdrawDeclaration(t, r.get("ON"));
                return MobileReply.ok("撤单成功").result("EON", d.number);
            }
        });
        on(delivery, "dlvr_time_query", new TraderProtocol() {
            @Override public MobileReply handle(MobileRequest r, TimeBargainMarket.Trader t) {
                MobileReply rep = MobileReply.ok().list();
                for (Map<String, String> m : market.deliveryTimes) {
                    MobileReply.Node rec = rep.rec();
                    for (Map.Entry<String, String> e : m.entrySet()) rec.put(e.getKey(), e.getValue());
                }
                return rep;
            }
        });
    }

    public TimeBargainMarket market() {
        return market;
    }

    private void on(MobileEndpoint endpoint, String protocol, final TraderProtocol p) {
        endpoint.on(protocol, new MobileEndpoint.Protocol() {
            @Override public MobileReply handle(MobileRequest r) {
                Sessions.Session s = server.sessions().live(REALM, r.get("SI"), r.get("U"));
                TimeBargainMarket.Trader t = s == null ? null : market.trader(s.user);
                if (t == null) return MobileReply.code(SESSION_ENDED, "登录已失效，请重新登录");
                try {
                    return p.handle(r, t);
                } catch (TimeBargainMarket.Refused e) {
                    return MobileReply.code(e.code, e.getMessage());
                } catch (NumberFormatException e) {
                    return MobileReply.code(MobileEndpoint.BAD_REQUEST, "数字格式错误：" + e.getMessage());
                }
            }
        });
    }

    private static int intOf(MobileRequest r, String tag) {
        return (int) EspotMarket.num(r.get(tag), 0);
    }

    private static long utOf(MobileRequest r) {
        try {
            return Long.parseLong(r.get("UT", "0").trim());
        } catch (NumberFormatException e) {
            return 0; // not a stamp of ours: answer in full
        }
    }

    private static String money(double d) {
        return MobileReply.money(d);
    }

    // ------------------------------------------------------------------ trade server

    private MobileReply userLogin(MobileRequest r) {
        try {
            TimeBargainMarket.Trader t = market.login(r.get("U"), r.get("PASSWORD"), r.get("IC"), "127.0.0.1");
            Sessions.Session s = server.sessions().open(REALM, t.id);
            MobileReply rep = MobileReply.code(s.id, "登录成功")
                    .result("MODULE_ID", "").result("LAST_TIME", t.lastLoginTime).result("LAST_IP", t.lastLoginIp)
                    .result("CHG_PWD", "0").result("NAME", t.name).result("HAS_P", "1").result("U", t.id)
                    .result("RANDOM_KEY", String.valueOf(100000 + random.nextInt(900000)));
            t.lastLoginTime = TimeBargainMarket.now();
            t.lastLoginIp = "127.0.0.1";
            return rep;
        } catch (TimeBargainMarket.Refused e) {
            return MobileReply.code(e.code, e.getMessage());
        }
    }

    private MobileReply sysTime() {
        String now = TimeBargainMarket.now();
        return MobileReply.ok().result("CUT", now.substring(11)).result("CUD", now.substring(0, 10))
                .result("TD", market.tradeDay());
    }

    private MobileReply commodities(MobileRequest r) throws TimeBargainMarket.Refused {
        String coi = r.get("COI");
        List<TimeBargainMarket.Commodity> list = new ArrayList<>();
        for (TimeBargainMarket.Commodity c : market.commodities.values()) {
            if (coi == null || c.id.equals(coi)) list.add(c);
        }
        if (coi != null && list.isEmpty()) throw new TimeBargainMarket.Refused(-20101, "商品不存在：" + coi);
        MobileReply rep = MobileReply.ok().result("TC", list.size()).list();
        for (TimeBargainMarket.Commodity c : list) {
            MobileReply.Node rec = rep.rec();
            for (Map.Entry<String, String> e : c.info.entrySet()) rec.put(e.getKey(), e.getValue());
        }
        return rep;
    }

    private MobileReply directFirm(TimeBargainMarket.Trader t) {
        MobileReply rep = MobileReply.ok().result("TC", t.directCommodities.size()).list();
        for (String coi : t.directCommodities) rep.rec().put("COI", coi);
        return rep;
    }

    private MobileReply holdSums(MobileRequest r, TimeBargainMarket.Trader t) {
        String coi = r.get("COI");
        long ut = utOf(r);
        Map<String, List<TimeBargainMarket.Hold>> groups = new LinkedHashMap<>();
        for (TimeBargainMarket.Hold h : market.holds) {
            if (h.trader != t || (coi != null && !h.commodity.id.equals(coi))) continue;
            String key = h.commodity.id + "|" + h.bs;
            if (!groups.containsKey(key)) groups.put(key, new ArrayList<TimeBargainMarket.Hold>());
            groups.get(key).add(h);
        }
        MobileReply rep = MobileReply.ok();
        int n = 0;
        rep.list();
        for (List<TimeBargainMarket.Hold> g : groups.values()) {
            TimeBargainMarket.Hold first = g.get(0);
            if (ut > 0 && market.holdSumStamp(t, first.commodity.id, first.bs) <= ut) continue;
            double qty = 0, funds = 0, frozen = 0, margin = 0, pl = 0;
            for (TimeBargainMarket.Hold h : g) {
                qty += h.quantity;
                funds += h.price * h.quantity * h.commodity.unit;
                frozen += h.frozen;
                margin += h.margin;
                pl += TimeBargainMarket.holdPL(h);
            }
            double unit = first.commodity.unit;
            rep.rec().put("COI", first.commodity.id).put("BS", first.bs).put("HQ", MobileReply.num(qty))
                    .put("HAP", qty > 0 ? MobileReply.num(round(funds / unit / qty, 4)) : "0").put("HF", money(funds))
                    .put("OFQ", MobileReply.num(frozen)).put("DQ", "0").put("GQ", "0").put("HM", money(margin))
                    .put("HPL", money(pl)).put("NPL", money(pl));
            n++;
        }
        return rep.result("UT", market.currentStamp()).result("TC", n);
    }

    private static double round(double d, int scale) {
        double f = Math.pow(10, scale);
        return Math.round(d * f) / f;
    }

    private MobileReply holdDetails(MobileRequest r, TimeBargainMarket.Trader t) {
        String coi = r.get("COI");
        long ut = utOf(r);
        MobileReply rep = MobileReply.ok().list();
        int n = 0;
        for (TimeBargainMarket.Hold h : market.holds) {
            if (h.trader != t || (coi != null && !h.commodity.id.equals(coi)) || (ut > 0 && h.stamp <= ut)) continue;
            rep.rec().put("HN", h.number).put("TN", h.tradeNumber).put("COI", h.commodity.id).put("BS", h.bs)
                    .put("HT", h.time).put("HQ", MobileReply.num(h.quantity))
                    .put("HF", money(h.price * h.quantity * h.commodity.unit)).put("P", MobileReply.num(h.price))
                    .put("OQ", MobileReply.num(h.openQuantity)).put("SFQ", MobileReply.num(h.frozen)).put("GQ", "0")
                    .put("SGQ", "0").put("RD", EspotMarket.v(h.commodity.info, "LTD")).put("HM", money(h.margin));
            n++;
        }
        return rep.result("UT", market.currentStamp()).result("TC", n);
    }

    /** Quotes of one commodity: today's prices and five levels of the resting book. */
    private MobileReply quotes(MobileRequest r) throws TimeBargainMarket.Refused {
        TimeBargainMarket.Commodity c = market.commodities.get(r.get("COI", ""));
        if (c == null) throw new TimeBargainMarket.Refused(-20101, "商品不存在：" + r.get("COI"));
        List<double[]> buys = levels(c, 1), sells = levels(c, 2);
        double holdQty = 0;
        for (TimeBargainMarket.Hold h : market.holds) if (h.commodity == c && h.bs == 1) holdQty += h.quantity;
        MobileReply rep = MobileReply.ok().result("TC", 1);
        MobileReply.Node rec = rep.rec().put("COI", c.id).put("LAST", MobileReply.num(c.last))
                .put("LOW", MobileReply.num(c.low)).put("HIGH", MobileReply.num(c.high)).put("YCP", MobileReply.num(c.settle))
                .put("AVP", c.volume > 0 ? MobileReply.num(round(c.turnover / c.volume, 2)) : "0")
                .put("CHA", c.last > 0 ? MobileReply.num(round(c.last - c.settle, 6)) : "0")
                .put("TA", MobileReply.num(c.volume)).put("RC", MobileReply.num(holdQty));
        MobileReply.Node bsl = rec.child("BSL");
        for (int i = 0; i < 5; i++) {
            double[] b = i < buys.size() ? buys.get(i) : new double[2];
            double[] s = i < sells.size() ? sells.get(i) : new double[2];
            bsl.child("BS").put("BQ", MobileReply.num(b[1])).put("BP", MobileReply.num(b[0]))
                    .put("SQ", MobileReply.num(s[1])).put("SP", MobileReply.num(s[0]));
        }
        return rep;
    }

    /** {price, quantity} of the resting orders of one side, best first. */
    private List<double[]> levels(TimeBargainMarket.Commodity c, final int bs) {
        Map<Double, Double> byPrice = new LinkedHashMap<>();
        for (TimeBargainMarket.Order o : market.orders) {
            if (o.commodity != c || o.bs != bs || !o.isOpen()) continue;
            Double q = byPrice.get(o.price);
            byPrice.put(o.price, (q == null ? 0 : q) + o.balance);
        }
        List<double[]> list = new ArrayList<>();
        for (Map.Entry<Double, Double> e : byPrice.entrySet()) list.add(new double[] {e.getKey(), e.getValue()});
        Collections.sort(list, new Comparator<double[]>() {
            @Override public int compare(double[] a, double[] b) {
                return bs == 1 ? Double.compare(b[0], a[0]) : Double.compare(a[0], b[0]);
            }
        });
        return list;
    }

    private MobileReply order(MobileRequest r, TimeBargainMarket.Trader t) throws TimeBargainMarket.Refused {
        String price = r.get("OP"), qty = r.get("OQ");
        if (price == null || qty == null) throw new TimeBargainMarket.Refused(-20104, "委托价格和数量不能为空");
        TimeBargainMarket.Order o = market.placeOrder(t, r.get("COI"), intOf(r, "BS"), intOf(r, "OC"), intOf(r, "CM"),
                r.get("ST"), r.get("SP"), r.get("SH"), r.get("BT", "0"), price, qty);
        String message = o.filled > 0 ? "委托成功，已成交" + MobileReply.num(o.filled) : "委托成功";
        return MobileReply.ok(message).result("ON", o.number).result("OT", o.time);
    }

    private MobileReply myOrders(MobileRequest r, TimeBargainMarket.Trader t) {
        long ut = utOf(r);
        MobileReply rep = MobileReply.ok().list();
        int n = 0;
        for (TimeBargainMarket.Order o : market.orders) {
            if (o.trader != t || (ut > 0 && o.stamp <= ut)) continue;
            MobileReply.Node rec = rep.rec().put("ON", o.number).put("OT", o.time).put("OS", o.state)
                    .put("COI", o.commodity.id).put("BS", o.bs).put("OC", o.oc);
            if (o.oc == 2) rec.put("CM", o.cm).put("ST", o.st).put("SP", o.sp).put("SH", o.sh);
            rec.put("OP", MobileReply.num(o.price)).put("OQ", MobileReply.num(o.quantity)).put("FF", money(o.frozen))
                    .put("BAL", MobileReply.num(o.isOpen() ? o.balance : 0)).put("CF", "0").put("BT", o.bt)
                    .put("WDT", o.withdrawTime);
            n++;
        }
        return rep.result("UT", market.currentStamp()).result("TC", n);
    }

    /** Trades after LTI: the oldest RECCNT of them, newest first (REW 1: the app puts them in front). */
    private MobileReply trades(MobileRequest r, TimeBargainMarket.Trader t) {
        long last = (long) EspotMarket.num(r.get("LTI"), 0);
        int max = (int) EspotMarket.num(r.get("RECCNT"), 20);
        List<TimeBargainMarket.Trade> list = new ArrayList<>();
        for (TimeBargainMarket.Trade tr : market.trades) {
            if (tr.trader == t && tr.number > last && (max <= 0 || list.size() < max)) list.add(tr);
        }
        Collections.reverse(list);
        MobileReply rep = MobileReply.ok().result("TC", list.size()).result("REW", 1).list();
        for (TimeBargainMarket.Trade tr : list) {
            rep.rec().put("TN", tr.number).put("ON", tr.order.number).put("TI", tr.time).put("COI", tr.commodity.id)
                    .put("BS", tr.bs).put("OC", tr.oc).put("TP", MobileReply.num(tr.price))
                    .put("TQ", MobileReply.num(tr.quantity)).put("TFU", money(tr.funds)).put("TF", money(tr.fee))
                    .put("ACF", "0.00").put("CPL", money(tr.closePL)).put("CAT", "0.00").put("HN", tr.holdNumber)
                    .put("OP", MobileReply.num(tr.order.price)).put("TT", "1");
        }
        return rep;
    }

    private MobileReply tradeSums(TimeBargainMarket.Trader t) {
        Map<String, double[]> sums = new LinkedHashMap<>(); // open qty, open funds, open fee, close qty, close funds, close fee, close P/L
        for (TimeBargainMarket.Trade tr : market.trades) {
            if (tr.trader != t) continue;
            double[] s = sums.get(tr.commodity.id);
            if (s == null) sums.put(tr.commodity.id, s = new double[7]);
            int o = tr.oc == 1 ? 0 : 3;
            s[o] += tr.quantity;
            s[o + 1] += tr.funds;
            s[o + 2] += tr.fee;
            if (tr.oc == 2) s[6] += tr.closePL;
        }
        MobileReply rep = MobileReply.ok().list();
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            double[] s = e.getValue();
            double unit = market.commodities.get(e.getKey()).unit;
            rep.rec().put("COI", e.getKey()).put("OQ", MobileReply.num(s[0])).put("OF", money(s[1]))
                    .put("OP", s[0] > 0 ? MobileReply.num(round(s[1] / unit / s[0], 4)) : "0")
                    .put("CQ", MobileReply.num(s[3])).put("CF", money(s[4]))
                    .put("CP", s[3] > 0 ? MobileReply.num(round(s[4] / unit / s[3], 4)) : "0")
                    .put("CPL", money(s[6])).put("CAT", "0.00");
        }
        return rep;
    }

    private MobileReply firmInfo(TimeBargainMarket.Trader t) {
        double balance = market.balance(t), holdPL = market.holdPL(t);
        return MobileReply.ok()
                .result("IF", money(t.initialFunds)).result("IQT", money(t.initialFunds))
                .result("EF", money(balance)).result("EQT", money(balance + holdPL))
                .result("UF", money(market.usable(t))).result("TI", money(t.inFunds)).result("TO", money(t.outFunds))
                .result("VF", "0.00").result("MCD", "0.00").result("MOD", "0.00")
                .result("OFF", money(market.orderFrozen(t))).result("RM", money(market.margin(t)))
                .result("CM", money(market.historyMargin(t))).result("RF", money(balance))
                .result("CF", money(t.initialFunds)).result("TF", money(t.fees)).result("CPL", money(t.closePL))
                .result("AT", "0.00").result("HPL", money(holdPL)).result("DFF", "0.00").result("RDM", "0.00")
                .result("CDM", "0.00").result("DF", "0.00").result("DPL", "0.00").result("DPI", "0.00")
                .result("DPO", "0.00").result("PF", "0.00").result("DCF", "0.00").result("SF", "0.00");
    }

    // ------------------------------------------------------------------ delivery server

    private MobileReply delayQuotation(MobileRequest r) {
        String coi = r.get("COI");
        MobileReply rep = MobileReply.ok().list();
        for (TimeBargainMarket.DelayOrder d : market.delayOrders) {
            if (d.delisted != 0 || !d.isOpen() || (coi != null && !d.commodity.id.equals(coi))) continue;
            rep.rec().put("ON", d.number).put("COI", d.commodity.id).put("BS", d.bs)
                    .put("OQ", MobileReply.num(d.remaining())).put("PR", MobileReply.num(d.agio)).put("OT", d.time);
        }
        return rep;
    }

    private MobileReply declarationProperties(MobileRequest r) throws TimeBargainMarket.Refused {
        TimeBargainMarket.DelayOrder d = market.delayOrder(r.get("DAI", ""));
        if (d == null) throw new TimeBargainMarket.Refused(-20321, "交收申报不存在：" + r.get("DAI"));
        MobileReply rep = MobileReply.ok().list();
        String breed = d.commodity.info.get("BI");
        for (Map<String, String> a : d.attributes) {
            TimeBargainMarket.BreedProperty p = market.breedProperty(breed, a.get("PI"));
            rep.rec().put("PI", a.get("PI")).put("PTI", p == null ? "" : p.typeId).put("PN", p == null ? a.get("PI") : p.name)
                    .put("PV", a.get("PV")).put("IR", p == null ? "0" : p.required);
        }
        return rep;
    }

    private MobileReply breedProperties(MobileRequest r) {
        String breed = r.get("BI", "");
        MobileReply rep = MobileReply.ok().list();
        for (TimeBargainMarket.BreedProperty p : market.breedProperties) {
            if (!p.breed.equals(breed)) continue;
            MobileReply.Node rec = rep.rec().put("PI", p.id).put("PN", p.name).put("HVD", p.hasDictionary() ? 1 : 0);
            if (p.hasDictionary()) {
                MobileReply.Node vdl = rec.child("VDL");
                for (String v : p.values) vdl.child("VD").put("V", v);
            }
            rec.put("SN", p.sortNo).put("IR", p.required).put("PVT", p.valueType).put("PTI", p.typeId);
        }
        return rep;
    }

    private MobileReply delayOrders(TimeBargainMarket.Trader t) {
        MobileReply rep = MobileReply.ok().list();
        for (TimeBargainMarket.DelayOrder d : market.delayOrders) {
            if (d.trader != t) continue;
            rep.rec().put("ON", d.number).put("COI", d.commodity.id).put("DT", d.type).put("BS", d.bs)
                    .put("OQ", MobileReply.num(d.quantity)).put("OGQ", MobileReply.num(d.topQuantity)).put("OP", "0")
                    .put("PR", MobileReply.num(d.agio)).put("FF", money(d.frozen)).put("OT", d.time)
                    .put("TQ", MobileReply.num(d.traded)).put("TGQ", MobileReply.num(d.tradedTop)).put("OS", d.state)
                    .put("OND", d.delisted).put("IUM", d.matchFlag).put("WT", d.withdrawType).put("WDT", d.withdrawTime);
        }
        return rep;
    }
}
