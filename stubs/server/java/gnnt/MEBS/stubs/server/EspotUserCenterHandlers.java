/*
 * Stand-in server for the servers that can't be had: the user-centre protocols of the espot trade server
 * (gnnt.MEBS.espot.m6), on the same servlet as EspotTradeHandlers (/espot-frontend/mobileHttpServlet).
 * State and rules: EspotMarket. Every protocol but shop_query needs a live espot session (U + SI), else SESSION_FAIL.
 *
 *  order_submit {BS ORT CI breed BI commodity CU PF B PROS [{N,P,T}] PICS [{B base64}] PRI QTY MTQ TU TF MT VH TPH
 *                TY PT DET DWI DEA DDT DPH DD DMB DMS RMK} -> publishes (shows in cmd_order_query at once)
 *  template_query {NI PS T 1 system/2 mine/3 all BS} -> REC{I B N C Q P PER BS T TP V}, TRD
 *  template_detail_query {N}, template_submit {M id when editing, + the order_submit fields}, template_cancel {N}
 *  order_query {CHF 0 current: UT -> rows changed since UT, new UT | 1 history: BS STA TI cursor PN PS}
 *  order_cancel {ORI}, order_info_query {ORI CHF}
 *  suborder_query {CHF 0: UT | 1: T 1 started/2 received/3 all, STA, SO cursor, PN PS}
 *  bargain_cancel {B}, suborder_info_query {SOI CHF}
 *  bargain_operate {I O A/D M R JDG}: agreeing with JDG!=1 first asks 304300291005 when the bargain wants more than
 *                the entrust has left (then trades what is left) and 304104070013 when M=2 (no deposit)
 *  firm_funds, fundflow_query {CHF 0 current (trade day) REW LFI | 1 history PS PN, SUN, CON}
 *  subscription_query {T LFI PS}, change_subscription {T 1 in / 2 out, IA}
 *  bill_query {NB PS}, bill_detail_query {N}, shop_query {SP SPI PS}
 */
package gnnt.MEBS.stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EspotUserCenterHandlers implements MobileEndpoint.Protocol {
    private static final String[] PROTOCOLS = {"order_submit", "template_query", "template_detail_query",
            "template_submit", "template_cancel", "order_query", "order_cancel", "order_info_query", "suborder_query",
            "bargain_cancel", "suborder_info_query", "bargain_operate", "firm_funds", "fundflow_query",
            "subscription_query", "change_subscription", "bill_query", "bill_detail_query", "shop_query"};
    /** Fields of an entrust / template taken from order_submit and template_submit. */
    private static final String[] ENTRUST_TAGS = {"BS", "ORT", "CI", "BI", "CU", "PF", "B", "PRI", "QTY", "MTQ", "TU",
            "TF", "MT", "VH", "TPH", "TY", "PT", "DET", "DWI", "DEA", "DDT", "DPH", "DD", "DMB", "DMS", "RMK"};

    private final StandInServer server;
    private final EspotMarket market;

    EspotUserCenterHandlers(StandInServer server, EspotMarket market) {
        this.server = server;
        this.market = market;
        MobileEndpoint ep = server.mobile(EspotTradeHandlers.PATH);
        for (String p : PROTOCOLS) ep.on(p, this);
    }

    @Override
    public MobileReply handle(MobileRequest r) throws Exception {
        try {
            if (r.protocol.equals("shop_query")) return stores(r);
            EspotMarket.Trader t = EspotTradeHandlers.trader(server, market, r);
            switch (r.protocol) {
                case "order_submit": return submit(t, r);
                case "template_query": return templates(t, r);
                case "template_detail_query": return templateDetail(t, r);
                case "template_submit": return saveTemplate(t, r);
                case "template_cancel": return deleteTemplate(t, r);
                case "order_query": return ownEntrusts(t, r);
                case "order_cancel": return cancel(t, r);
                case "order_info_query": return ownEntrust(t, r);
                case "suborder_query": return bargains(t, r);
                case "bargain_cancel": return cancelBargain(t, r);
                case "suborder_info_query": return bargainDetail(t, r);
                case "bargain_operate": return operate(t, r);
                case "firm_funds": return funds(t);
                case "fundflow_query": return fundFlows(t, r);
                case "subscription_query": return securityFlows(t, r);
                case "change_subscription": return transfer(t, r);
                case "bill_query": return bills(t, r);
                case "bill_detail_query": return bill(t, r);
                default: return MobileReply.code(MobileEndpoint.BAD_REQUEST, "不支持的协议：" + r.protocol);
            }
        } catch (EspotMarket.Refused e) {
            return MobileReply.code(e.code, e.getMessage());
        }
    }

    // ------------------------------------------------------------------ publish and templates

    private Map<String, String> entrustFields(MobileRequest r) {
        Map<String, String> f = new LinkedHashMap<>();
        for (String k : ENTRUST_TAGS) if (r.get(k) != null) f.put(k, r.get(k));
        return f;
    }

    private List<EspotMarket.Prop> props(MobileRequest r) {
        List<EspotMarket.Prop> out = new ArrayList<>();
        for (Map<String, String> p : MiniJson.objects(r.get("PROS", "[]"))) {
            if (p.get("P") != null) out.add(market.prop(p.get("T"), p.get("P"), EspotMarket.v(p, "N")));
        }
        return out;
    }

    private MobileReply submit(EspotMarket.Trader t, MobileRequest r) throws EspotMarket.Refused {
        List<byte[]> images = EspotMarket.images(r.get("PICS", "[]"));
        if (images.size() > 5) throw new EspotMarket.Refused(-304300010030L, "图片最多5张");
        EspotMarket.Entrust e = market.publish(t, entrustFields(r), props(r), images);
        return MobileReply.ok("委托发布成功，委托号" + e.id);
    }

    private MobileReply templates(EspotMarket.Trader t, MobileRequest r) {
        String type = r.get("T", "3"), bs = r.get("BS");
        List<EspotMarket.Template> rows = new ArrayList<>();
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 0 && type.equals("2") || pass == 1 && type.equals("1")) continue;
            for (EspotMarket.Template m : market.templates.values()) {
                boolean system = m.firm == null;
                if (system != (pass == 0) || !system && !m.firm.equals(t.firm)) continue;
                if (bs != null && !bs.equals(m.get("BS"))) continue;
                rows.add(m);
            }
        }
        int from = 0;
        if (r.get("NI") != null) {
            for (int i = 0; i < rows.size(); i++) if (String.valueOf(rows.get(i).id).equals(r.get("NI"))) from = i + 1;
        }
        MobileReply rep = MobileReply.ok().result("TRD", rows.size()).list();
        int ps = (int) EspotMarket.num(r.get("PS"), 10);
        for (int i = from; i < rows.size() && i < from + ps; i++) {
            EspotMarket.Template m = rows.get(i);
            EspotMarket.Commodity c = market.commodity(m.get("BI"));
            rep.rec().put("I", m.id).put("B", m.get("CI")).put("N", m.get("ORT")).put("C", c == null ? "" : c.name)
                    .put("Q", m.get("QTY")).put("P", m.get("PRI")).put("PER", m.get("VH")).put("BS", m.get("BS"))
                    .put("T", m.get("TY")).put("TP", m.firm == null ? "1" : "2").put("V", "1");
        }
        return rep;
    }

    private EspotMarket.Template template(EspotMarket.Trader t, String id, boolean mineOnly) throws EspotMarket.Refused {
        EspotMarket.Template m = null;
        try {
            m = id == null ? null : market.templates.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException ignored) {
            // not a number: no such template
        }
        if (m == null || (m.firm != null || mineOnly) && !t.firm.equals(m.firm)) {
            throw new EspotMarket.Refused(-304600010001L, "模板不存在或不是您的模板");
        }
        return m;
    }

    private MobileReply templateDetail(EspotMarket.Trader t, MobileRequest r) throws EspotMarket.Refused {
        EspotMarket.Template m = template(t, r.get("N"), false);
        EspotMarket.Commodity c = market.commodity(m.get("BI"));
        MobileReply rep = MobileReply.ok().result("ORI", m.id).result("ORT", m.get("ORT"))
                .result("BN", market.breedName(m.get("CI"))).result("B", m.get("CI")).result("BCN", c == null ? "" : c.name)
                .result("C", m.get("BI")).result("BS", m.get("BS")).result("PRI", m.get("PRI")).result("QTY", m.get("QTY"))
                .result("TQ", "0").result("U", m.get("CU").isEmpty() && c != null ? c.unit : m.get("CU"));
        for (String k : new String[] {"TF", "RMK", "VH", "MTQ", "TU", "TPH", "TY", "PT", "DDT", "DPH", "DD", "DET", "DEA",
                "DWI"}) {
            rep.result(k, m.get(k));
        }
        rep.result("TMB", m.get("DMB")).result("TMS", m.get("DMS")).result("DMB", m.get("DMB")).result("DMS", m.get("DMS"))
                .result("IPM", m.get("MT"));
        MobileReply.Node prs = rep.resultList().child("PRS");
        for (EspotMarket.Prop p : m.props) prs.child("PRO").put("PT", p.type).put("PN", p.name).put("PV", p.value);
        return rep;
    }

    private MobileReply saveTemplate(EspotMarket.Trader t, MobileRequest r) throws EspotMarket.Refused {
        Map<String, String> f = entrustFields(r);
        if (EspotMarket.v(f, "ORT").trim().isEmpty()) throw new EspotMarket.Refused(-304600010002L, "模板标题不能为空");
        EspotMarket.Commodity c = market.commodity(f.get("BI"));
        if (c == null || !c.breed.equals(f.get("CI"))) throw new EspotMarket.Refused(-304600010003L, "商品不存在");
        market.checkDelivery(f.get("DET"), f.get("DWI"), f.get("DEA"), null, null, null);
        EspotMarket.Template m = market.saveTemplate(t, r.get("M"), f, props(r));
        return MobileReply.ok(r.get("M") == null ? "模板添加成功" : "模板修改成功").result("N", m.id);
    }

    private MobileReply deleteTemplate(EspotMarket.Trader t, MobileRequest r) throws EspotMarket.Refused {
        EspotMarket.Template m = template(t, r.get("N"), true);
        market.templates.remove(m.id);
        return MobileReply.ok("模板已删除").result("N", m.id);
    }

    // ------------------------------------------------------------------ own entrusts

    private MobileReply ownEntrusts(EspotMarket.Trader t, MobileRequest r) {
        boolean current = !"1".equals(r.get("CHF"));
        List<EspotMarket.Entrust> rows = new ArrayList<>();
        long since = (long) EspotMarket.num(r.get("UT"), 0);
        String bs = r.get("BS", "3"), sta = r.get("STA", "-1");
        for (EspotMarket.Entrust e : market.allEntrusts()) {
            if (!e.firm.equals(t.firm)) continue;
            if (current) {
                if (e.stamp <= since || !(e.open() || e.time.startsWith(market.tradeDay))) continue;
            } else {
                if (!bs.equals("3") && !bs.equals(String.valueOf(e.buySell()))) continue;
                if (!sta.equals("-1") && !sta.equals(String.valueOf(e.state))) continue;
            }
            rows.add(e);
        }
        Collections.reverse(rows);
        MobileReply rep = MobileReply.ok().list();
        List<EspotMarket.Entrust> page = current ? rows : page(rows, r, "TI");
        for (EspotMarket.Entrust e : page) {
            EspotMarket.Commodity c = market.commodity(e.get("BI"));
            rep.rec().put("BN", market.breedName(e.get("CI"))).put("BS", e.buySell()).put("ORI", e.id).put("ORT", e.get("ORT"))
                    .put("OT", e.time).put("PRI", e.price).put("QTY", e.qty).put("STA", e.state)
                    .put("TM", c == null ? "" : c.tradeMode).put("TQ", e.traded).put("TY", e.get("TY"))
                    .put("U", EspotTradeHandlers.unit(market, e));
        }
        return rep.result("TTLREC", rows.size()).result("UT", Math.max(since, market.lastStamp()))
                .result("PN", r.get("PN", "1")).result("PS", r.get("PS", String.valueOf(page.size())));
    }

    /**
     * A history page of rows in list order: the PS rows after the row whose id the cursor tag names (when sent), or else
     * page PN (from 1) of size PS.
     */
    private static <T> List<T> page(List<T> rows, MobileRequest r, String cursorTag) {
        int ps = (int) EspotMarket.num(r.get("PS"), 10);
        int from = ((int) EspotMarket.num(r.get("PN"), 1) - 1) * ps;
        String cursor = cursorTag == null ? null : r.get(cursorTag);
        if (cursor != null) {
            from = rows.size();
            for (int i = 0; i < rows.size(); i++) if (cursor.equals(String.valueOf(idOf(rows.get(i))))) from = i + 1;
        }
        from = Math.max(0, Math.min(from, rows.size()));
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + ps)));
    }

    private static long idOf(Object o) {
        if (o instanceof EspotMarket.Entrust) return ((EspotMarket.Entrust) o).id;
        if (o instanceof EspotMarket.Bargain) return ((EspotMarket.Bargain) o).id;
        if (o instanceof EspotMarket.Flow) return ((EspotMarket.Flow) o).id;
        return ((EspotMarket.SecurityFlow) o).id;
    }

    private MobileReply cancel(EspotMarket.Trader t, MobileRequest r) throws EspotMarket.Refused {
        market.cancel(t, market.entrust(r.get("ORI")));
        return MobileReply.ok("撤单成功");
    }

    private MobileReply ownEntrust(EspotMarket.Trader t, MobileRequest r) throws EspotMarket.Refused {
        EspotMarket.Entrust e = market.entrust(r.get("ORI"));
        if (!e.firm.equals(t.firm)) throw new EspotMarket.Refused(-304300100001L, "委托不存在：" + r.get("ORI"));
        return EspotTradeHandlers.entrustDetail(market, e, true);
    }

    // ------------------------------------------------------------------ bargains

    private MobileReply bargains(EspotMarket.Trader t, MobileRequest r) {
        boolean current = !"1".equals(r.get("CHF"));
        long since = (long) EspotMarket.num(r.get("UT"), 0);
        String type = r.get("T", "3"), sta = r.get("STA", "-1");
        market.allEntrusts();
        List<EspotMarket.Bargain> rows = new ArrayList<>();
        for (EspotMarket.Bargain b : market.bargains.values()) {
            boolean started = b.firm.equals(t.firm), received = b.entrust.firm.equals(t.firm);
            if (!started && !received) continue;
            if (current) {
                if (b.stamp <= since || !(b.state == 0 || b.time.startsWith(market.tradeDay))) continue;
            } else {
                if (type.equals("1") && !started || type.equals("2") && !received) continue;
                if (!sta.equals("-1") && !sta.equals(String.valueOf(b.state))) continue;
            }
            rows.add(b);
        }
        Collections.reverse(rows);
        List<EspotMarket.Bargain> page = current ? rows : page(rows, r, "SO");
        MobileReply rep = MobileReply.ok().list();
        for (EspotMarket.Bargain b : page) {
            EspotMarket.Entrust e = b.entrust;
            rep.rec().put("SI", b.id).put("ORT", e.get("ORT")).put("BN", market.breedName(e.get("CI"))).put("PRI", b.price)
                    .put("QTY", b.qty).put("U", EspotTradeHandlers.unit(market, e)).put("T", e.get("TY")).put("STA", b.state)
                    .put("ST", b.firm.equals(t.firm) ? "1" : "2").put("SFI", b.firm).put("CT", b.time);
        }
        return rep.result("UT", Math.max(since, market.lastStamp())).result("TTLREC", rows.size())
                .result("PN", r.get("PN", "1")).result("PS", r.get("PS", String.valueOf(page.size())));
    }

    private MobileReply cancelBargain(EspotMarket.Trader t, MobileRequest r) throws EspotMarket.Refused {
        EspotMarket.Bargain b = market.bargain(r.get("B"));
        if (!b.firm.equals(t.firm)) throw new EspotMarket.Refused(-304300210001L, "只能撤销自己发起的议价");
        if (b.state != 0) throw new EspotMarket.Refused(-304300210002L, "议价已处理，不能撤销");
        market.setBargainState(b, 3);
        return MobileReply.ok("议价已撤销");
    }

    private MobileReply bargainDetail(EspotMarket.Trader t, MobileRequest r) throws EspotMarket.Refused {
        EspotMarket.Bargain b = market.bargain(r.get("SOI"));
        EspotMarket.Entrust e = b.entrust;
        if (!b.firm.equals(t.firm) && !e.firm.equals(t.firm)) throw new EspotMarket.Refused(-304300200001L, "议价单不存在：" + r.get("SOI"));
        EspotMarket.Commodity c = market.commodity(e.get("BI"));
        String w = b.get("W");
        return MobileReply.ok().result("CHF", r.get("CHF", "0")).result("SOI", b.id).result("STA", b.state)
                .result("PRI", b.price).result("QTY", b.qty).result("RMQ", e.open() ? e.remaining() : 0)
                .result("U", EspotTradeHandlers.unit(market, e)).result("WHI", w)
                .result("DA", w.isEmpty() ? e.get("DEA") : EspotMarket.v(market.warehouses, w)).result("CT", b.time)
                .result("RT", b.replyTime).result("RM", b.refuseReason).result("DMB", b.get("BM")).result("DMS", b.get("SM"))
                .result("DDT", b.get("DT")).result("DPH", b.get("H")).result("DD", b.get("D")).result("RMK", b.get("F"))
                .result("SFI", b.firm).result("OFI", e.firm).result("ORI", e.id)
                .result("MT", c != null && "2".equals(c.tradeMode) ? "1" : "2").result("PF", e.get("PF")).result("BS", e.buySell());
    }

    private MobileReply operate(EspotMarket.Trader t, MobileRequest r) throws EspotMarket.Refused {
        EspotMarket.Bargain b = market.bargain(r.get("I"));
        String op = r.get("O", "");
        if (!b.entrust.firm.equals(t.firm)) throw new EspotMarket.Refused(-304300290001L, "只能处理别人向您发起的议价");
        if (b.state != 0) throw new EspotMarket.Refused(-304300290002L, "议价已处理");
        if (op.equals("D")) {
            String reason = r.get("R", "");
            if (reason.length() > 128) throw new EspotMarket.Refused(-304300290003L, "拒绝理由不能超过128字");
            b.refuseReason = reason;
            market.setBargainState(b, 2);
            return MobileReply.ok("已拒绝议价").result("I", b.id).result("O", op);
        }
        if (!op.equals("A")) throw new EspotMarket.Refused(-304300290004L, "操作类型错误：" + op);
        EspotMarket.Entrust e = b.entrust;
        EspotMarket.Trader proposer = market.firmTrader(b.firm);
        market.checkCounterparty(proposer, e);
        boolean judge = !"1".equals(r.get("JDG"));
        double q = b.qty;
        if (q > e.remaining()) {
            if (judge) {
                return MobileReply.code(304300291005L, "委托剩余数量" + MobileReply.num(e.remaining()) + "小于议价数量"
                        + MobileReply.num(q) + "，是否按剩余数量成交？").result("I", b.id).result("O", op);
            }
            q = e.remaining();
        }
        if (judge && "2".equals(r.get("M"))) {
            return MobileReply.code(304104070013L, "您未选择支付保证金，成交后须在" + EspotMarket.v(market.sys, "TPT")
                    + "小时内履约，逾期对方可解除合同。确定同意议价吗？").result("I", b.id).result("O", op);
        }
        String con = market.trade(proposer, e, q, b.price);
        b.payDeposit = r.get("M", "");
        if (q < b.qty) b.qty = q;
        market.setBargainState(b, 1);
        return MobileReply.ok("已同意议价，合同号" + con).result("I", b.id).result("O", op);
    }

    // ------------------------------------------------------------------ funds

    private MobileReply funds(EspotMarket.Trader t) {
        return MobileReply.ok().result("FI", t.firm).result("BAL", MobileReply.money(t.balance))
                .result("FRF", MobileReply.money(t.frozen)).result("UF", MobileReply.money(t.usable()))
                .result("MAR", MobileReply.money(t.frozen)).result("GM", "0.00").result("SUB", MobileReply.money(t.security))
                .result("ORF", MobileReply.money(t.frozen)).result("FR", MobileReply.money(t.balance + t.security))
                .result("SR", MobileReply.money(t.balance + t.security));
    }

    private MobileReply fundFlows(EspotMarket.Trader t, MobileRequest r) {
        boolean current = !"1".equals(r.get("CHF"));
        String sun = r.get("SUN", "-1"), con = r.get("CON");
        List<EspotMarket.Flow> rows = new ArrayList<>();
        for (EspotMarket.Flow f : market.flows) {
            if (!f.firm.equals(t.firm) || current != (f.day.compareTo(market.tradeDay) >= 0)) continue;
            if (!sun.equals("-1") && !sun.equals(String.valueOf(f.business))) continue;
            if (con != null && !f.contract.contains(con)) continue;
            rows.add(f);
        }
        Collections.sort(rows, new Comparator<EspotMarket.Flow>() {
            @Override public int compare(EspotMarket.Flow a, EspotMarket.Flow b) { return Long.compare(b.id, a.id); }
        });
        List<EspotMarket.Flow> page;
        if (current) {
            long last = (long) EspotMarket.num(r.get("LFI"), 0);
            int n = (int) EspotMarket.num(r.get("REW"), 10);
            page = new ArrayList<>();
            for (EspotMarket.Flow f : rows) if ((last <= 0 || f.id < last) && page.size() < n) page.add(f);
        } else {
            page = page(rows, r, null);
        }
        MobileReply rep = MobileReply.ok().result("TTLREC", rows.size()).result("REW", page.size()).list();
        for (EspotMarket.Flow f : page) {
            rep.rec().put("BAL", MobileReply.money(f.balanceAfter)).put("BD", f.day).put("CON", f.contract).put("CT", f.time)
                    .put("FFI", f.id).put("FLG", f.inOut == 0 ? "D" : "C").put("PRI", MobileReply.money(f.amount)).put("SUN", f.business);
        }
        return rep;
    }

    private MobileReply securityFlows(EspotMarket.Trader t, MobileRequest r) {
        String type = r.get("T", "0");
        long last = (long) EspotMarket.num(r.get("LFI"), 0);
        int ps = (int) EspotMarket.num(r.get("PS"), 10);
        List<EspotMarket.SecurityFlow> rows = new ArrayList<>();
        for (EspotMarket.SecurityFlow f : market.securityFlows) {
            if (f.firm.equals(t.firm) && (type.equals("0") || type.equals(String.valueOf(f.type)))) rows.add(f);
        }
        Collections.reverse(rows);
        MobileReply rep = MobileReply.ok().result("TTLREC", rows.size()).result("PN", r.get("PN", "1")).result("PS", ps)
                .result("CIS", MobileReply.money(t.usable())).result("COS", MobileReply.money(market.canOutSecurity(t)))
                .result("CS", MobileReply.money(t.security)).result("LS", MobileReply.money(t.lowestSecurity)).list();
        int n = 0;
        for (EspotMarket.SecurityFlow f : rows) {
            if (last > 0 && f.id >= last || n >= ps) continue;
            n++;
            rep.rec().put("BAL", MobileReply.money(f.balanceAfter)).put("CT", f.time).put("FFI", f.id).put("ON", f.name)
                    .put("PRI", MobileReply.money(f.amount));
        }
        return rep;
    }

    private MobileReply transfer(EspotMarket.Trader t, MobileRequest r) throws EspotMarket.Refused {
        String type = r.get("T", "");
        if (!type.equals("1") && !type.equals("2")) throw new EspotMarket.Refused(-304500010004L, "请选择转入或转出");
        double amount = EspotMarket.num(r.get("IA"), -1);
        market.transferSecurity(t, type.equals("1"), EspotMarket.round2(amount));
        return MobileReply.ok(type.equals("1") ? "转入保证金成功" : "转出保证金成功");
    }

    // ------------------------------------------------------------------ bills and stores

    private MobileReply bills(EspotMarket.Trader t, MobileRequest r) {
        List<EspotMarket.Bill> rows = new ArrayList<>();
        for (EspotMarket.Bill b : market.bills.values()) {
            if (!b.firm.equals(t.firm) || b.available() <= 0) continue;
            if (r.get("B") != null && !r.get("B").equals(b.get("B"))) continue;
            if (r.get("W") != null && !r.get("W").equals(b.get("W"))) continue;
            rows.add(b);
        }
        int from = 0;
        if (r.get("NB") != null) for (int i = 0; i < rows.size(); i++) if (rows.get(i).id.equals(r.get("NB"))) from = i + 1;
        int ps = (int) EspotMarket.num(r.get("PS"), 10);
        MobileReply rep = MobileReply.ok().result("TRD", rows.size()).list();
        for (int i = from; i < rows.size() && i < from + ps; i++) {
            EspotMarket.Bill b = rows.get(i);
            EspotMarket.Commodity c = market.commodity(b.get("C"));
            StringBuilder p = new StringBuilder();
            for (EspotMarket.Prop x : b.props) p.append(p.length() == 0 ? "" : "；").append(x.name).append('：').append(x.value);
            rep.rec().put("E", b.get("E")).put("B", market.breedName(b.get("B"))).put("C", c == null ? "" : c.name)
                    .put("Q", MobileReply.num(b.available()) + (c == null ? "" : c.unit)).put("P", p.toString()).put("I", b.id)
                    .put("W", EspotMarket.v(market.warehouses, b.get("W"))).put("T", b.get("T"));
        }
        return rep;
    }

    private MobileReply bill(EspotMarket.Trader t, MobileRequest r) throws EspotMarket.Refused {
        EspotMarket.Bill b = r.get("N") == null ? null : market.bills.get(r.get("N"));
        if (b == null || !b.firm.equals(t.firm)) throw new EspotMarket.Refused(-304700010001L, "仓单不存在：" + r.get("N"));
        EspotMarket.Commodity c = market.commodity(b.get("C"));
        MobileReply rep = MobileReply.ok().result("C", b.get("C")).result("T", b.get("TITLE")).result("Q", b.available())
                .result("P", b.get("PRI")).result("S", b.reserved).result("U", c == null ? "" : c.unit).result("W", b.get("W"))
                .result("B", b.get("B"));
        MobileReply.Node prs = rep.resultList().child("PRS");
        for (EspotMarket.Prop p : b.props) prs.child("PRO").put("PT", p.type).put("PN", p.name).put("PV", p.value).put("PI", p.typeId);
        return rep;
    }

    private MobileReply stores(MobileRequest r) {
        String key = r.get("SP");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> s : market.seed.records("espot.store")) {
            if (key == null || EspotMarket.v(s, "SPN").contains(key) || EspotMarket.v(s, "SPD").contains(key)) rows.add(s);
        }
        int from = 0;
        if (r.get("SPI") != null) {
            for (int i = 0; i < rows.size(); i++) if (r.get("SPI").equals(rows.get(i).get("SPI"))) from = i + 1;
        }
        int ps = (int) EspotMarket.num(r.get("PS"), 10);
        MobileReply rep = MobileReply.ok().result("PN", r.get("PN", "1")).result("PS", ps).result("TTLREC", rows.size()).list();
        for (int i = from; i < rows.size() && i < from + ps; i++) {
            MobileReply.Node n = rep.rec();
            for (String k : new String[] {"CM", "PH", "PU", "SPD", "SPI", "SPN", "TI"}) n.put(k, EspotMarket.v(rows.get(i), k));
        }
        return rep;
    }
}
