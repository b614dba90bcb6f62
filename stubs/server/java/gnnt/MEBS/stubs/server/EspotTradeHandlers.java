/*
 * Stand-in server for the servers that can't be had: the espot trade server (gnnt.MEBS.espot.m6), servlet
 * path /espot-frontend/mobileHttpServlet on every host (StartInfo.URL / URLHTTPS of espot-data.txt,
 * Config.COMMUNICATE_URL, UserService's heartbeat https://trade-server.example:30182/..., the framework's
 * Constants.espotFrontend). This group: boot, login, market and heartbeat; EspotUserCenterHandlers adds the
 * user-centre protocols on the same servlet. State and rules: EspotMarket.
 *
 * Protocols (tags as in espot/m6/vo/request, reply elements = field names of vo/response):
 *  communicate_addr_info -> V S C O M B (espot.urls)
 *  breed_commodity_query -> REC{B N MD R BLS{L{C K U M}}}
 *  sys_info              -> D (trade day) + the espot.sys fields, RESULTLIST WARS{WAR{WI WN}}
 *  user_login {U PASSWORD RANDOM_KEY IC} -> RETCODE = session id; IC must be a code hqjmc issued for this
 *                           user and password; wrong password: "用户名或密码错误"; NORIGHT=1: -102190010012
 *  firm_info {U SI}      -> the trader/firm record, RESULTLIST MRG{CID MD R}
 *  user_logoff {U S_I}   -> ends the session
 *  change_password {U S_I OLD_PASSWORD NEW_PASSWORD} (both util.EncryptUtil = DES hex)
 *  check_user {U S_I MODULE_ID} -> 0, or EspotMarket.SESSION_FAIL (a Config.LOGIN_VERIFY_FAIL code) once the
 *                           session was ended (StandInServer.endSession / endSessionsOf) or never issued
 *  sys_time_query {U SI N} -> T (ms) D (date) U Y (trade day; EspotMarket.nextTradeDay() moves it)
 *  cmd_order_query {B C X I M R SPI T CO S BS TP PROS} -> open entrusts filtered, sorted (R "price|qty|time
 *                           asc|desc", default newest first) and paged (S=n first n; S=-n the n after the
 *                           row CO names), RESULT TTLREC S
 *  commodity_prop_query {B C}, cmd_order_info_query {ORI}, traders_info {ORI T}
 *  pickoff_order {U SI ORI Q M JDG}: M=2 (no deposit) with JDG!=1 -> 304300101002 "confirm", resent with JDG=1
 *  suborder_info {U SI ORI}, bargain {U SI I P Q T W DT H D SM BM F}
 * Every protocol that names a user checks that U/SI (or S_I) is a live session of that user (user_login's realm
 * "espot", or another realm's session of an espot trader); otherwise it answers EspotMarket.SESSION_FAIL.
 */
package gnnt.MEBS.stubs.server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class EspotTradeHandlers implements MobileEndpoint.Protocol {
    public static final String PATH = "/espot-frontend/mobileHttpServlet";
    private static final String[] PROTOCOLS = {"communicate_addr_info", "breed_commodity_query", "sys_info",
            "user_login", "firm_info", "user_logoff", "change_password", "check_user", "sys_time_query",
            "cmd_order_query", "commodity_prop_query", "cmd_order_info_query", "traders_info", "pickoff_order",
            "suborder_info", "bargain"};

    private final StandInServer server;
    private final EspotMarket market;
    private final Random random = new Random();

    /** Reads espot-data.txt beside the server's data file (or -Dstandin.espot.data). */
    EspotTradeHandlers(StandInServer server) {
        this.server = server;
        String given = System.getProperty("standin.espot.data");
        File file = given != null ? new File(given) : new File(server.dataFile().getAbsoluteFile().getParentFile(), "espot-data.txt");
        try {
            this.market = new EspotMarket(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        MobileEndpoint ep = server.mobile(PATH);
        for (String p : PROTOCOLS) ep.on(p, this);
    }

    public EspotMarket market() {
        return market;
    }

    @Override
    public MobileReply handle(MobileRequest r) throws Exception {
        try {
            switch (r.protocol) {
                case "communicate_addr_info": return urls();
                case "breed_commodity_query": return breeds();
                case "sys_info": return sysInfo();
                case "user_login": return login(r);
                case "firm_info": return firmInfo(r);
                case "user_logoff": return logoff(r);
                case "change_password": return changePassword(r);
                case "check_user": return checkUser(r);
                case "sys_time_query": return sysTime(r);
                case "cmd_order_query": return marketEntrusts(r);
                case "commodity_prop_query": return properties(r);
                case "cmd_order_info_query": return entrustInfo(r);
                case "traders_info": return dealerInfo(r);
                case "pickoff_order": return pickOff(r);
                case "suborder_info": return subOrderInfo(r);
                case "bargain": return bargain(r);
                default: return MobileReply.code(MobileEndpoint.BAD_REQUEST, "不支持的协议：" + r.protocol);
            }
        } catch (EspotMarket.Refused e) {
            return MobileReply.code(e.code, e.getMessage());
        }
    }

    // ------------------------------------------------------------------ boot

    private MobileReply urls() {
        MobileReply rep = MobileReply.ok();
        Map<String, String> u = market.seed.first("espot.urls");
        for (String k : new String[] {"V", "S", "C", "O", "M", "B"}) rep.result(k, EspotMarket.v(u, k));
        return rep;
    }

    private MobileReply breeds() {
        MobileReply rep = MobileReply.ok().list();
        for (Map<String, String> b : market.breeds.values()) {
            MobileReply.Node rec = rep.rec().put("B", b.get("B")).put("N", b.get("N")).put("MD", EspotMarket.v(b, "MD"))
                    .put("R", EspotMarket.v(b, "R"));
            MobileReply.Node bls = rec.child("BLS");
            for (EspotMarket.Commodity c : market.commodities.values()) {
                if (c.breed.equals(b.get("B"))) bls.child("L").put("C", c.id).put("K", c.name).put("U", c.unit).put("M", c.tradeMode);
            }
        }
        return rep;
    }

    private MobileReply sysInfo() {
        MobileReply rep = MobileReply.ok().result("D", market.tradeDay);
        for (Map.Entry<String, String> e : market.sys.entrySet()) rep.result(e.getKey(), e.getValue());
        MobileReply.Node wars = rep.resultList().child("WARS");
        for (Map.Entry<String, String> w : market.warehouses.entrySet()) wars.child("WAR").put("WI", w.getKey()).put("WN", w.getValue());
        return rep;
    }

    // ------------------------------------------------------------------ login and session

    /**
     * The trader of the live session the request names (U + SI / S_I), else SESSION_FAIL. Sessions of user_login
     * (realm "espot"); a live session of another realm counts when its user is an espot trader too (the framework
     * path, EspotManager.init, hands espot the session of its own login).
     */
    static EspotMarket.Trader trader(StandInServer server, EspotMarket market, MobileRequest r) throws EspotMarket.Refused {
        Sessions.Session s = server.sessions().get(r.getAny("SI", "S_I"));
        if (s != null && (s.isEnded() || r.get("U") != null && !r.get("U").equals(s.user))) s = null;
        EspotMarket.Trader t = s == null ? null : market.trader(s.user);
        if (t == null) throw new EspotMarket.Refused(EspotMarket.SESSION_FAIL, "您的登录已失效，请重新登录");
        return t;
    }

    private EspotMarket.Trader trader(MobileRequest r) throws EspotMarket.Refused {
        return trader(server, market, r);
    }

    private MobileReply login(MobileRequest r) {
        String user = r.get("U");
        String password = r.get("PASSWORD");
        if (user == null || password == null) return MobileReply.code(-102190010001L, "用户名和密码不能为空");
        String[] code = r.get("IC") == null ? null : market.loginCodes.remove(r.get("IC"));
        if (code == null || !code[0].equals(user)) return MobileReply.code(-102190010002L, "登录校验串无效，请重新登录");
        EspotMarket.Trader t = market.trader(user);
        if (t == null || !t.password.equals(password) || !code[1].equals(password)) {
            return MobileReply.code(-102190010003L, "用户名或密码错误");
        }
        if ("1".equals(t.get("NORIGHT"))) return MobileReply.code(-102190010012L, "没有交易系统权限");
        Sessions.Session s = server.sessions().open(EspotMarket.REALM, t.id);
        String lastTime = t.lastTime, lastIp = t.lastIp;
        t.lastTime = EspotMarket.now();
        t.lastIp = "127.0.0.1";
        t.randomKey = Long.toHexString(random.nextLong() & Long.MAX_VALUE).toUpperCase();
        return MobileReply.code(s.id, "登录成功").result("MODULE_ID", t.get("MODULE_ID")).result("LAST_TIME", lastTime)
                .result("LAST_IP", lastIp).result("CHG_PWD", t.mustChangePassword ? "1" : "0").result("NAME", t.get("NAME"))
                .result("U", t.id).result("UT", t.get("UT")).result("RANDOM_KEY", t.randomKey);
    }

    private MobileReply firmInfo(MobileRequest r) throws EspotMarket.Refused {
        EspotMarket.Trader t = trader(r);
        MobileReply rep = MobileReply.ok().result("TI", t.info.containsKey("TI") ? t.get("TI") : t.id).result("UI", t.id)
                .result("TN", t.get("NAME"));
        for (String k : new String[] {"FI", "FN", "FT", "AD", "CM", "PH", "MO", "FAX", "PC", "EM", "CT", "MT", "BSR", "SSR",
                "BPR", "SPR", "IPF", "MDR"}) {
            rep.result(k, t.get(k));
        }
        MobileReply.Node list = rep.resultList();
        for (Map<String, String> m : market.seed.records("espot.margin")) {
            if (t.firm.equals(m.get("FI"))) list.child("MRG").put("CID", m.get("CID")).put("MD", m.get("MD")).put("R", m.get("R"));
        }
        return rep;
    }

    private MobileReply logoff(MobileRequest r) throws EspotMarket.Refused {
        trader(r);
        server.sessions().end(Long.parseLong(r.getAny("S_I", "SI").trim()));
        return MobileReply.ok("已退出登录");
    }

    private MobileReply changePassword(MobileRequest r) throws Exception {
        EspotMarket.Trader t = trader(r);
        String oldPwd, newPwd;
        try {
            oldPwd = EspotCustomMarketHandlers.desDecode(r.get("OLD_PASSWORD", ""));
            newPwd = EspotCustomMarketHandlers.desDecode(r.get("NEW_PASSWORD", ""));
        } catch (Exception e) {
            return MobileReply.code(-102190020001L, "密码密文无法解密");
        }
        if (!t.password.equals(oldPwd)) return MobileReply.code(-102190020002L, "原密码错误");
        if (newPwd.length() < 6 || newPwd.length() > 16) return MobileReply.code(-102190020003L, "新密码长度须为6-16位");
        if (newPwd.equals(oldPwd)) return MobileReply.code(-102190020004L, "新密码不能与原密码相同");
        t.password = newPwd;
        t.mustChangePassword = false;
        return MobileReply.ok("密码修改成功");
    }

    MobileReply checkUser(MobileRequest r) throws EspotMarket.Refused {
        EspotMarket.Trader t = trader(r);
        return MobileReply.ok().result("MODULE_ID", r.get("MODULE_ID", t.get("MODULE_ID")));
    }

    private MobileReply sysTime(MobileRequest r) throws EspotMarket.Refused {
        String user = "";
        if (r.getAny("SI", "S_I") != null) user = trader(r).id;
        return MobileReply.ok().result("T", System.currentTimeMillis()).result("D", EspotMarket.DAY.format(new Date()))
                .result("U", user).result("Y", market.tradeDay);
    }

    // ------------------------------------------------------------------ market

    private MobileReply marketEntrusts(MobileRequest r) {
        String bs = r.get("BS", "3");
        String storeFirm = null;
        if (r.get("SPI") != null) {
            storeFirm = "";
            for (Map<String, String> s : market.seed.records("espot.store")) {
                if (r.get("SPI").equals(s.get("SPI"))) storeFirm = EspotMarket.v(s, "FI");
            }
        }
        double max = EspotMarket.num(r.get("X"), Double.MAX_VALUE), min = EspotMarket.num(r.get("I"), -1);
        String mode = r.get("M", "0");
        String key = r.get("T");
        List<Map<String, String>> pros = MiniJson.objects(r.get("PROS", "[]"));
        List<EspotMarket.Entrust> rows = new ArrayList<>();
        for (EspotMarket.Entrust e : market.allEntrusts()) {
            if (!e.open()) continue;
            // BS 1 buy / 2 sell; 3 (home) and 0 (a store's page, HomeFragment without a tag) = both
            if ((bs.equals("1") || bs.equals("2")) && !bs.equals(String.valueOf(e.buySell()))) continue;
            if (r.get("B") != null && !r.get("B").equals(e.get("CI"))) continue;
            if (r.get("C") != null && !r.get("C").equals(e.get("BI"))) continue;
            if (e.price > max || e.price < min) continue;
            EspotMarket.Commodity c = market.commodity(e.get("BI"));
            if (!mode.equals("0") && (c == null || !mode.equals(c.tradeMode))) continue;
            if (r.get("TP") != null && !r.get("TP").equals(e.get("TY"))) continue;
            if (storeFirm != null && !storeFirm.equals(e.firm)) continue;
            if (key != null && !(e.get("ORT").contains(key) || (c != null && c.name.contains(key))
                    || market.breedName(e.get("CI")).contains(key))) {
                continue;
            }
            if (!propsMatch(e.props, pros)) continue;
            rows.add(e);
        }
        final String[] sort = r.get("R", "time desc").trim().split("\\s+");
        final boolean desc = sort.length < 2 || sort[1].equalsIgnoreCase("desc");
        Comparator<EspotMarket.Entrust> order = new Comparator<EspotMarket.Entrust>() {
            @Override public int compare(EspotMarket.Entrust a, EspotMarket.Entrust b) {
                int c = Double.compare(sortKey(a, sort[0]), sortKey(b, sort[0]));
                if (c == 0) c = Long.compare(a.id, b.id);
                return desc ? -c : c;
            }
        };
        Collections.sort(rows, order);
        int count = (int) EspotMarket.num(r.get("S"), 10);
        int from = 0;
        if (count < 0) {
            count = -count;
            List<Map<String, String>> co = MiniJson.objects("[" + r.get("CO", "") + "]"); // one object, or none
            if (!co.isEmpty()) {
                Map<String, String> last = co.get(0);
                long n = (long) EspotMarket.num(last.get("N"), 0);
                double k = sort[0].equals("price") ? EspotMarket.num(last.get("PRI"), 0)
                        : sort[0].equals("qty") ? EspotMarket.num(last.get("QY"), 0) : n;
                from = rows.size();
                for (int i = 0; i < rows.size(); i++) {
                    EspotMarket.Entrust e = rows.get(i);
                    int c = Double.compare(sortKey(e, sort[0]), k);
                    if (c == 0) c = Long.compare(e.id, n);
                    if (desc ? c < 0 : c > 0) {
                        from = i;
                        break;
                    }
                }
            }
        }
        MobileReply rep = MobileReply.ok().result("TTLREC", rows.size()).list();
        int sent = 0;
        for (int i = from; i < rows.size() && sent < count; i++, sent++) entrustRow(rep.rec(), rows.get(i));
        rep.result("S", sent);
        return rep;
    }

    private static double sortKey(EspotMarket.Entrust e, String field) {
        if (field.equals("price")) return e.price;
        if (field.equals("qty")) return e.remaining();
        return e.id;
    }

    /** Each sift pair {BP name, CP value(s)} must be met by a property of that name sharing a value. */
    private static boolean propsMatch(List<EspotMarket.Prop> props, List<Map<String, String>> wanted) {
        for (Map<String, String> w : wanted) {
            String name = w.get("BP"), value = w.get("CP");
            if (name == null || value == null || value.isEmpty()) continue;
            boolean found = false;
            for (EspotMarket.Prop p : props) {
                if (!p.name.equals(name)) continue;
                for (String a : value.split("[,，;]")) {
                    for (String b : p.value.split("[,，;]")) {
                        if (!a.trim().isEmpty() && a.trim().equals(b.trim())) found = true;
                    }
                }
            }
            if (!found) return false;
        }
        return true;
    }

    private void entrustRow(MobileReply.Node n, EspotMarket.Entrust e) {
        EspotMarket.Commodity c = market.commodity(e.get("BI"));
        n.put("PID", e.pictures.isEmpty() ? "" : String.valueOf(e.pictures.get(0))).put("ORI", e.id).put("ORT", e.get("ORT"))
                .put("BN", market.breedName(e.get("CI"))).put("TM", c == null ? "" : c.tradeMode).put("BS", e.buySell())
                .put("PRI", e.price).put("QTY", e.qty).put("TQ", e.traded).put("U", unit(market, e)).put("TU", e.tradeUnit)
                .put("SQ", e.minQty).put("OT", e.time).put("TY", e.get("TY")).put("TF", e.get("TF")).put("PF", e.get("PF"))
                .put("TR", e.firm).put("ET", e.effectiveTime());
    }

    static String unit(EspotMarket market, EspotMarket.Entrust e) {
        if (!e.get("CU").isEmpty()) return e.get("CU");
        EspotMarket.Commodity c = market.commodity(e.get("BI"));
        return c == null ? "" : c.unit;
    }

    private MobileReply properties(MobileRequest r) {
        MobileReply rep = MobileReply.ok().list();
        for (Map<String, String> p : market.seed.records("espot.prop")) {
            if (r.get("B") != null && !r.get("B").equals(p.get("B"))) continue;
            if (r.get("C") != null && p.get("C") != null && !r.get("C").equals(p.get("C"))) continue;
            MobileReply.Node rec = rep.rec();
            for (String k : new String[] {"HVD", "STC", "SEC", "INS", "SOR", "PT", "PI", "BPI", "BPN", "FDT"}) {
                rec.put(k, EspotMarket.v(p, k));
            }
            MobileReply.Node cps = rec.child("CPS");
            String values = EspotMarket.v(p, "VALUES");
            int i = 0;
            // a typed property (no values) still gets one empty CP: the publish page reads CPS.CP of every property
            for (String v : values.split(",", -1)) cps.child("CP").put("CPI", p.get("BPI") + "_" + (++i)).put("CPN", v);
        }
        return rep;
    }

    /** RESULT and RESULTLIST of an entrust's detail (cmd_order_info_query, order_info_query). */
    static MobileReply entrustDetail(EspotMarket market, EspotMarket.Entrust e, boolean withState) {
        EspotMarket.Commodity c = market.commodity(e.get("BI"));
        MobileReply rep = MobileReply.ok().result("ORI", e.id).result("ORT", e.get("ORT"))
                .result("BN", market.breedName(e.get("CI"))).result("BCN", c == null ? "" : c.name).result("BS", e.buySell());
        if (withState) rep.result("STA", e.state);
        rep.result("PRI", e.price).result("QTY", e.qty).result("TQ", e.traded).result("U", unit(market, e))
                .result("OT", e.time).result("ET", e.effectiveTime()).result("RMK", e.get("RMK")).result("VH", e.get("VH"))
                .result("TF", e.get("TF")).result("TPH", e.get("TPH")).result("TMB", e.get("DMB")).result("TMS", e.get("DMS"))
                .result("IPM", "1".equals(e.get("MT")) ? "1" : "0").result("PF", e.get("PF"))
                .result("STI", "1".equals(e.get("PF")) ? e.get("B") : "").result("OWI", e.withdrawId)
                .result("OWT", e.withdrawTime).result("MTQ", e.minQty).result("TU", e.tradeUnit);
        for (String k : new String[] {"DET", "DWI", "DEA", "DMB", "DMS", "TY", "PT", "DDT", "DPH", "DD"}) rep.result(k, e.get(k));
        MobileReply.Node prs = rep.resultList().child("PRS");
        for (EspotMarket.Prop p : e.props) prs.child("PRO").put("PN", p.name).put("PT", p.type).put("PV", p.value);
        MobileReply.Node orp = rep.resultList().child("ORP");
        for (Long id : e.pictures) orp.child("PCS").put("PI", id);
        return rep;
    }

    private MobileReply entrustInfo(MobileRequest r) throws EspotMarket.Refused {
        return entrustDetail(market, market.entrust(r.get("ORI")), false);
    }

    private MobileReply dealerInfo(MobileRequest r) throws EspotMarket.Refused {
        String firm = r.get("T");
        if (firm == null) firm = market.entrust(r.get("ORI")).firm;
        EspotMarket.Trader t = null;
        for (EspotMarket.Trader x : market.traders.values()) if (x.firm.equals(firm) || x.id.equals(firm)) t = x;
        if (t == null) return MobileReply.code(-304300300001L, "交易商不存在：" + firm);
        MobileReply rep = MobileReply.ok();
        for (String k : new String[] {"FI", "FN", "AD", "CM", "PH", "MO", "FAX", "PC", "EM"}) rep.result(k, t.get(k));
        return rep;
    }

    // ------------------------------------------------------------------ trading

    private MobileReply pickOff(MobileRequest r) throws EspotMarket.Refused {
        EspotMarket.Trader t = trader(r);
        EspotMarket.Entrust e = market.entrust(r.get("ORI"));
        market.checkCounterparty(t, e);
        if ("3".equals(e.get("TF"))) throw new EspotMarket.Refused(-304300100006L, "该委托只能议价成交");
        double q = market.checkQuantity(e, r.get("Q"), e.buySell() == 1 ? "销售" : "采购");
        if ("2".equals(r.get("M")) && !"1".equals(r.get("JDG"))) {
            return MobileReply.code(304300101002L, "您未选择支付交易保证金，成交后须在" + EspotMarket.v(market.sys, "TPT")
                    + "小时内付款，逾期对方可解除合同。确定继续摘牌吗？");
        }
        String con = market.trade(t, e, q, e.price);
        return MobileReply.ok("摘牌成功，合同号" + con + "，成交数量" + MobileReply.num(q) + unit(market, e) + "，货款"
                + MobileReply.money(e.price * q) + "元");
    }

    private MobileReply subOrderInfo(MobileRequest r) throws EspotMarket.Refused {
        trader(r);
        EspotMarket.Entrust e = market.entrust(r.get("ORI"));
        if (!e.open()) throw new EspotMarket.Refused(-304300100002L, "委托已成交、撤销或失效");
        EspotMarket.Commodity c = market.commodity(e.get("BI"));
        MobileReply rep = MobileReply.ok().result("ORI", e.id).result("BCN", c == null ? "" : c.name).result("PRI", e.price)
                .result("U", unit(market, e)).result("QTY", e.qty).result("MTQ", e.minQty).result("TQ", e.traded)
                .result("TU", e.tradeUnit).result("UQ", e.remaining());
        for (String k : new String[] {"DMB", "DMS"}) rep.result(k, e.get(k));
        rep.result("BS", e.buySell()).result("PF", e.get("PF"));
        for (String k : new String[] {"DET", "DWI", "DDT", "DPH", "DD"}) rep.result(k, e.get(k));
        return rep;
    }

    private MobileReply bargain(MobileRequest r) throws EspotMarket.Refused {
        EspotMarket.Trader t = trader(r);
        EspotMarket.Entrust e = market.entrust(r.get("I"));
        market.checkCounterparty(t, e);
        if ("1".equals(e.get("TF"))) throw new EspotMarket.Refused(-304300200010L, "该委托不允许议价");
        double price;
        try {
            price = new BigDecimal(r.get("P", "")).doubleValue();
        } catch (NumberFormatException ex) {
            throw new EspotMarket.Refused(-304300200011L, "议价价格格式错误");
        }
        if (price <= 0) throw new EspotMarket.Refused(-304300200012L, "议价价格必须大于0");
        double q = market.checkQuantity(e, r.get("Q"), "议价");
        Map<String, String> f = new LinkedHashMap<>(r.fields());
        String w = r.get("W", "");
        if (w.contains("-") && !market.warehouses.containsKey(w)) w = w.substring(0, w.indexOf('-'));
        if (!w.isEmpty() && !market.warehouses.containsKey(w)) throw new EspotMarket.Refused(-304300200013L, "交收仓库不存在");
        f.put("W", w);
        String dt = r.get("DT", "0");
        market.checkDelivery(null, null, null, dt, r.get("H"), r.get("D"));
        for (String k : new String[] {"BM", "SM"}) {
            if (EspotMarket.num(r.get(k), 0) < 0) throw new EspotMarket.Refused(-304300200014L, "保证金不能小于0");
        }
        EspotMarket.Bargain b = market.propose(t, e, f, price, q);
        return MobileReply.ok("议价申请已提交，议价单号" + b.id);
    }
}
