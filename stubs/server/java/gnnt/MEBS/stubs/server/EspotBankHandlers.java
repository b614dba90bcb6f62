/*
 * Stand-in server for the servers that can't be had: the espot bank-interface server (gnnt.MEBS.espot.m6,
 * Config.BANK_COMMUNICATE_URL https://trade.market-one.example:30182/tsf-frontend/mobileHttpServlet, reached
 * through the stand-in's CONNECT/TLS). Same sessions and funds as the trade server (EspotMarket); the firm's bank
 * accounts are the espot.bankaccount records of espot-data.txt.
 *
 *  check_user {U S_I MODULE_ID}        -> 0, or EspotMarket.SESSION_FAIL once the session has ended
 *  firm_banks_query {U S_I TYPE}       -> REC{BK_ID BK_N ASK_F_P ASK_B_P} ("0" = that password is asked, as
 *                                         espot's BankQueryRepVO.Bank reads them), TTLREC
 *  in_out_funds {U S_I TYPE 0 in/1 out, M, B_I bank, F_P funds password, B_P bank password}
 *  firm_money_query {U S_I}            -> OUT_M (what may go out: usable funds)
 *  balance_query {U S_I B_I F_P B_P}   -> A_B usable, C_O_B may go out, F_B frozen, M_B market balance,
 *                                         B_B bank balance, B_A bank account
 *  funds_records {U S_I START_DATE END_DATE} -> REC{R_NU M_NU T_B bank id C_T 0 in/1 out MO ST 0 done NOTE DA}
 *  init_money_pwd {U S_I}              -> HAS_P 1 while the funds password is still the initial one (no old
 *                                         password asked), PWD ""
 *  change_funds_password {U S_I OLD_PASSWORD NEW_PASSWORD} (plain text)
 */
package gnnt.MEBS.stubs.server;

import java.util.ArrayList;
import java.util.List;

public final class EspotBankHandlers implements MobileEndpoint.Protocol {
    public static final String PATH = "/tsf-frontend/mobileHttpServlet";
    private static final String[] PROTOCOLS = {"check_user", "firm_banks_query", "in_out_funds", "firm_money_query",
            "balance_query", "funds_records", "init_money_pwd", "change_funds_password"};

    private final StandInServer server;
    private final EspotTradeHandlers trade;
    private final EspotMarket market;

    EspotBankHandlers(StandInServer server, EspotTradeHandlers trade) {
        this.server = server;
        this.trade = trade;
        this.market = trade.market();
        MobileEndpoint ep = server.mobile(PATH);
        for (String p : PROTOCOLS) ep.on(p, this);
    }

    @Override
    public MobileReply handle(MobileRequest r) throws Exception {
        try {
            if (r.protocol.equals("check_user")) return trade.checkUser(r);
            EspotMarket.Trader t = EspotTradeHandlers.trader(server, market, r);
            switch (r.protocol) {
                case "firm_banks_query": return banks(t);
                case "in_out_funds": return inOut(t, r);
                case "firm_money_query": return MobileReply.ok().result("OUT_M", MobileReply.money(t.usable()));
                case "balance_query": return balance(t, r);
                case "funds_records": return records(t, r);
                case "init_money_pwd": return MobileReply.ok().result("PWD", "").result("HAS_P", t.fundsPasswordInitial ? "1" : "0");
                case "change_funds_password": return changePassword(t, r);
                default: return MobileReply.code(MobileEndpoint.BAD_REQUEST, "不支持的协议：" + r.protocol);
            }
        } catch (EspotMarket.Refused e) {
            return MobileReply.code(e.code, e.getMessage());
        }
    }

    private List<EspotMarket.BankAccount> accounts(EspotMarket.Trader t) {
        List<EspotMarket.BankAccount> out = new ArrayList<>();
        for (EspotMarket.BankAccount a : market.bankAccounts) if (a.firm.equals(t.firm)) out.add(a);
        return out;
    }

    private MobileReply banks(EspotMarket.Trader t) {
        List<EspotMarket.BankAccount> list = accounts(t);
        MobileReply rep = MobileReply.ok().result("TTLREC", list.size()).list();
        for (EspotMarket.BankAccount a : list) {
            rep.rec().put("BK_ID", a.bank).put("BK_N", a.bankName).put("ASK_F_P", a.askFundsPassword ? "0" : "1")
                    .put("ASK_B_P", a.askBankPassword ? "0" : "1");
        }
        return rep;
    }

    /** The firm's account at bank B_I, with the passwords that bank asks for checked. */
    private EspotMarket.BankAccount account(EspotMarket.Trader t, MobileRequest r) throws EspotMarket.Refused {
        for (EspotMarket.BankAccount a : accounts(t)) {
            if (!a.bank.equals(r.get("B_I"))) continue;
            if (a.askFundsPassword && !t.fundsPassword.equals(r.get("F_P", ""))) {
                throw new EspotMarket.Refused(-305100020001L, "资金密码错误");
            }
            if (a.askBankPassword && !a.bankPassword.equals(r.get("B_P", ""))) {
                throw new EspotMarket.Refused(-305100020002L, "银行密码错误");
            }
            return a;
        }
        throw new EspotMarket.Refused(-305100020003L, "未签约该银行：" + r.get("B_I"));
    }

    private MobileReply inOut(EspotMarket.Trader t, MobileRequest r) throws EspotMarket.Refused {
        String type = r.get("TYPE", "");
        if (!type.equals("0") && !type.equals("1")) throw new EspotMarket.Refused(-305100010004L, "出入金类型错误");
        EspotMarket.BankAccount a = account(t, r);
        String m = r.get("M", "");
        if (!m.matches("\\d{1,10}(\\.\\d{1,2})?")) throw new EspotMarket.Refused(-305100010005L, "金额格式错误");
        market.bankTransfer(t, a, type.equals("0"), Double.parseDouble(m));
        return MobileReply.ok((type.equals("0") ? "入金成功，金额" : "出金成功，金额") + MobileReply.money(Double.parseDouble(m)) + "元");
    }

    private MobileReply balance(EspotMarket.Trader t, MobileRequest r) throws EspotMarket.Refused {
        EspotMarket.BankAccount a = account(t, r);
        return MobileReply.ok().result("A_B", MobileReply.money(t.usable())).result("C_O_B", MobileReply.money(t.usable()))
                .result("F_B", MobileReply.money(t.frozen)).result("M_B", MobileReply.money(t.balance))
                .result("B_B", MobileReply.money(a.bankBalance)).result("B_A", a.account);
    }

    private MobileReply records(EspotMarket.Trader t, MobileRequest r) throws EspotMarket.Refused {
        String start = r.get("START_DATE", ""), end = r.get("END_DATE", "9999-99-99");
        if (start.compareTo(end) > 0) throw new EspotMarket.Refused(-305100030001L, "开始日期不能晚于结束日期");
        List<EspotMarket.BankRecord> rows = new ArrayList<>();
        for (EspotMarket.BankRecord b : market.bankRecords) {
            String day = b.time.substring(0, 10);
            if (b.firm.equals(t.firm) && day.compareTo(start) >= 0 && day.compareTo(end) <= 0) rows.add(0, b);
        }
        MobileReply rep = MobileReply.ok().result("TTLREC", rows.size()).list();
        for (EspotMarket.BankRecord b : rows) {
            String flow = "";
            for (EspotMarket.Flow f : market.flows) if (f.contract.equals(String.valueOf(b.id))) flow = String.valueOf(f.id);
            rep.rec().put("R_NU", b.id).put("M_NU", flow).put("T_B", b.bank).put("C_T", b.direction)
                    .put("MO", MobileReply.money(b.money)).put("ST", "0").put("NOTE", b.direction == 0 ? "入金" : "出金")
                    .put("DA", b.time);
        }
        return rep;
    }

    private MobileReply changePassword(EspotMarket.Trader t, MobileRequest r) throws EspotMarket.Refused {
        String oldPwd = r.get("OLD_PASSWORD", ""), newPwd = r.get("NEW_PASSWORD", "");
        if (!t.fundsPasswordInitial && !t.fundsPassword.equals(oldPwd)) {
            throw new EspotMarket.Refused(-305100040001L, "原资金密码错误");
        }
        if (newPwd.length() < 6) throw new EspotMarket.Refused(-305100040002L, "新资金密码不能少于6位");
        if (newPwd.equals(t.fundsPassword)) throw new EspotMarket.Refused(-305100040003L, "新密码不能与原密码相同");
        t.fundsPassword = newPwd;
        t.fundsPasswordInitial = false;
        return MobileReply.ok("资金密码修改成功");
    }
}
