/*
 * Stand-in server for the servers that can't be had: the front login server ("nuclear"
 * communicateServlet) that the TimeBargain harness (test.activity.TestLoginActivity) logs in to.
 *
 * Protocols (REQ names and tags as in TimeBargain/zhyhm6/test/vo/request):
 *  zyh_logon {USERID, PASSWORD, LOGONTYPE 1 user id / 2 phone, DEVICEID, MARKETID}
 *     -> RETCODE = new front session id, USERID NAME PHONE MAIL, PINSCODE (empty while the device is not
 *        activated for the user)
 *  zyh_get_active_code {USERID, MARKETID, SESSIONID} -> a 6-digit code "sent by SMS" (printed, and kept);
 *        RETCODE 0
 *  zyh_active {ACTIVECODE, DEVICEID, USERID, MARKETID, SESSIONID} -> binds the device, PINSCODE; RETCODE 0
 *  zyh_check_pins {PINSCODE, DEVICEID} -> RETCODE = the user's front session id, USERID NAME PHONE MAIL SOURCE
 *  zyh_logout {SESSIONID} -> ends the front session
 *  trade_login_get_encryption {SFSBM pins, SESSIONID, HYBH, SCBH market, JYZH trade account, JYMM}
 *     -> ENCRYPTION: a one-time string that the trade server's user_login accepts as IC for that account
 * Seed kind: front.user (see the data file).
 */
package gnnt.MEBS.stubs.server;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class HarnessHandlers {
    public static final String PATH = "/nuclear/communicateServlet";
    public static final String REALM = "front";

    /** A front user: the data file's front.user record plus the devices activated for it. */
    static final class User {
        final String id, password, name, phone, mail;
        /** true: every device counts as activated (DEVICE=* in the data file). */
        final boolean anyDevice;
        final Set<String> devices = new LinkedHashSet<>();

        User(Map<String, String> r) {
            id = r.get("USERID");
            password = r.get("PASSWORD");
            name = EspotMarket.v(r, "NAME");
            phone = EspotMarket.v(r, "PHONE");
            mail = EspotMarket.v(r, "MAIL");
            String d = EspotMarket.v(r, "DEVICE");
            anyDevice = d.equals("*");
            if (!anyDevice && !d.isEmpty()) for (String x : d.split(",")) devices.add(x);
        }
    }

    private final StandInServer server;
    private final TimeBargainMarket market;
    private final Map<String, User> users = new HashMap<>();
    /** PINSCODE -> {user id, device id}. */
    private final Map<String, String[]> pins = new HashMap<>();
    /** user id -> the last activation code sent. */
    private final Map<String, String> activeCodes = new HashMap<>();
    private final Random random = new Random();

    HarnessHandlers(StandInServer server, TimeBargainMarket market) {
        this.server = server;
        this.market = market;
        for (Map<String, String> r : server.seed().records("front.user")) {
            User u = new User(r);
            users.put(u.id, u);
        }
        server.mobile(PATH)
                .on("zyh_logon", new MobileEndpoint.Protocol() {
                    @Override public MobileReply handle(MobileRequest r) { return logon(r); }
                })
                .on("zyh_get_active_code", new MobileEndpoint.Protocol() {
                    @Override public MobileReply handle(MobileRequest r) { return getActiveCode(r); }
                })
                .on("zyh_active", new MobileEndpoint.Protocol() {
                    @Override public MobileReply handle(MobileRequest r) { return activate(r); }
                })
                .on("zyh_check_pins", new MobileEndpoint.Protocol() {
                    @Override public MobileReply handle(MobileRequest r) { return checkPins(r); }
                })
                .on("zyh_logout", new MobileEndpoint.Protocol() {
                    @Override public MobileReply handle(MobileRequest r) { return logout(r); }
                })
                .on("trade_login_get_encryption", new MobileEndpoint.Protocol() {
                    @Override public MobileReply handle(MobileRequest r) { return encryption(r); }
                });
    }

    // ------------------------------------------------------------------ protocols

    private MobileReply logon(MobileRequest r) {
        String name = r.get("USERID");
        String password = r.get("PASSWORD");
        String device = r.get("DEVICEID", "");
        if (name == null || password == null) return MobileReply.code(-10001, "用户名和密码不能为空");
        User u = null;
        if ("2".equals(r.get("LOGONTYPE"))) {
            for (User x : users.values()) if (x.phone.equals(name)) u = x;
        } else {
            u = users.get(name);
        }
        if (u == null) return MobileReply.code(-10002, "用户不存在");
        if (!u.password.equals(password)) return MobileReply.code(-10003, "密码错误");
        Sessions.Session s = server.sessions().open(REALM, u.id);
        String pinsCode = activated(u, device) ? pinsFor(u, device) : "";
        return MobileReply.code(s.id, "登录成功")
                .result("USERID", u.id).result("NAME", u.name).result("PHONE", u.phone).result("MAIL", u.mail)
                .result("PINSCODE", pinsCode);
    }

    private MobileReply getActiveCode(MobileRequest r) {
        Sessions.Session s = server.sessions().live(REALM, r.get("SESSIONID"), r.get("USERID"));
        if (s == null) return MobileReply.code(-10011, "会话已失效，请重新登录");
        String code = String.valueOf(100000 + random.nextInt(900000));
        activeCodes.put(s.user, code);
        User u = users.get(s.user);
        System.out.println("[stand-in] 短信 -> " + u.phone + "（" + u.id + "）：您的激活码是 " + code);
        return MobileReply.ok("验证码已发送");
    }

    private MobileReply activate(MobileRequest r) {
        Sessions.Session s = server.sessions().live(REALM, r.get("SESSIONID"), r.get("USERID"));
        if (s == null) return MobileReply.code(-10011, "会话已失效，请重新登录");
        String device = r.get("DEVICEID");
        if (device == null) return MobileReply.code(-10012, "设备号不能为空");
        String code = activeCodes.get(s.user);
        if (code == null || !code.equals(r.get("ACTIVECODE"))) return MobileReply.code(-10013, "验证码错误");
        activeCodes.remove(s.user);
        User u = users.get(s.user);
        u.devices.add(device);
        return MobileReply.ok("激活成功").result("PINSCODE", pinsFor(u, device));
    }

    private MobileReply checkPins(MobileRequest r) {
        String[] owner = r.get("PINSCODE") == null ? null : pins.get(r.get("PINSCODE"));
        if (owner == null || !owner[1].equals(r.get("DEVICEID", ""))) return MobileReply.code(-10021, "PINS码校验失败");
        User u = users.get(owner[0]);
        if (!activated(u, owner[1])) return MobileReply.code(-10021, "PINS码校验失败");
        Sessions.Session s = server.sessions().newestLive(REALM, u.id);
        if (s == null) s = server.sessions().open(REALM, u.id);
        return MobileReply.code(s.id, "")
                .result("USERID", u.id).result("NAME", u.name).result("PHONE", u.phone).result("MAIL", u.mail)
                .result("SOURCE", "1");
    }

    private MobileReply logout(MobileRequest r) {
        Sessions.Session s = server.sessions().get(r.get("SESSIONID"));
        if (s == null || !s.realm.equals(REALM)) return MobileReply.code(-10011, "会话不存在");
        server.sessions().end(s.id);
        return MobileReply.ok("已退出");
    }

    /** The front session named by SESSIONID, if live and the PINSCODE sent as SFSBM belongs to its user. */
    private Sessions.Session pinsSession(MobileRequest r) {
        Sessions.Session s = server.sessions().live(REALM, r.get("SESSIONID"), null);
        String[] owner = r.get("SFSBM") == null ? null : pins.get(r.get("SFSBM"));
        return s != null && owner != null && owner[0].equals(s.user) ? s : null;
    }

    private MobileReply encryption(MobileRequest r) {
        Sessions.Session s = pinsSession(r);
        if (s == null) return MobileReply.code(-10011, "会话已失效，请重新登录");
        if (!market.marketId().equals(r.get("SCBH"))) return MobileReply.code(-10031, "市场不存在：" + r.get("SCBH"));
        String account = r.get("JYZH");
        if (account == null || market.trader(account) == null) return MobileReply.code(-10032, "交易账号不存在");
        String ic = market.issueLoginCode(account);
        return MobileReply.ok().result("ENCRYPTION", ic).result("VALIDATEENCRYPT", Integer.toHexString(ic.hashCode()));
    }

    // ------------------------------------------------------------------ helpers

    private boolean activated(User u, String device) {
        return u.anyDevice || u.devices.contains(device);
    }

    /** The PINS code of a user on a device, made once. */
    private String pinsFor(User u, String device) {
        for (Map.Entry<String, String[]> e : pins.entrySet()) {
            if (e.getValue()[0].equals(u.id) && e.getValue()[1].equals(device)) return e.getKey();
        }
        String code;
        do {
            code = Long.toHexString(random.nextLong() & Long.MAX_VALUE).toUpperCase();
        } while (pins.containsKey(code));
        pins.put(code, new String[] {u.id, device});
        return code;
    }
}
