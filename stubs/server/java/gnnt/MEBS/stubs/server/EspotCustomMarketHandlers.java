/*
 * Stand-in server for the servers that can't be had: the custom-market server of the espot app
 * (gnnt.MEBS.espot.m6), at the path of StartInfo.customMarketURL (espot.start in espot-data.txt).
 *
 * Protocols (REQ names and tags as in espot/m6/vo/request):
 *  custommarket {MARKETID, DEVICETYPE, TYPE, JYMM, MUPTIME} -> RESULT: the espot.market record (IS, DS, ...)
 *  sdi {DEVICEID, MARKETID, TOKEN}                         -> registers the device for pushes; RETCODE 0
 *  getnum {ID device id}                                   -> NUM (a 4-digit challenge, first digit = type), ID
 *                                                             (the challenge's one-time id)
 *  hqjmc {SCBH market, JYYBH user, JYMM, A, ID}            -> JMC = "gnnt" + (Base64 of a one-time login code
 *                                                             with its first two characters swapped)
 * Checks in hqjmc, with the algorithms of util.MDEncrypt and util.DES:
 *  A    == md5hex(decimal(NUM * 0x4E + type * 0x20358))  (Config.SECRET_A / SECRET_B)
 *  JYMM == upper-case hex of DES/ECB/PKCS5Padding (key "gnnt3054") over UTF-8 "3054+user+password+yyyy-MM-dd":
 *          it must decrypt, name the market and the user, and carry today's date.
 * The login code is bound to the user name and the password inside JYMM (neither is looked up here); the trade
 * server's user_login takes it as IC (once) and checks user and password itself, so a wrong user name or password
 * is refused there ("用户名或密码错误", the text on which LoginActivity clears its form).
 */
package gnnt.MEBS.stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class EspotCustomMarketHandlers {
    static final int SECRET_A = 0x4E, SECRET_B = 0x20358;
    private static final String DES_KEY = "gnnt3054";

    private final EspotMarket market;
    private final Map<String, String> info;
    /** challenge id -> NUM. */
    private final Map<String, String> challenges = new LinkedHashMap<>();
    /** device id -> push token. */
    private final Map<String, String> devices = new LinkedHashMap<>();
    private final Random random = new Random();

    EspotCustomMarketHandlers(StandInServer server, EspotMarket market) {
        this.market = market;
        this.info = market.seed.first("espot.market");
        Map<String, String> start = market.seed.first("espot.start");
        String https = start.get("customMarketURLHTTPS");
        if (https != null && !https.isEmpty()) server.addTlsHost(java.net.URI.create(https).getHost());
        String path = EspotStartHandlers.path(start.get("customMarketURL"));
        server.mobile(path)
                .on("custommarket", new MobileEndpoint.Protocol() {
                    @Override public MobileReply handle(MobileRequest r) { return marketInfo(r); }
                })
                .on("sdi", new MobileEndpoint.Protocol() {
                    @Override public MobileReply handle(MobileRequest r) { return device(r); }
                })
                .on("getnum", new MobileEndpoint.Protocol() {
                    @Override public MobileReply handle(MobileRequest r) { return number(r); }
                })
                .on("hqjmc", new MobileEndpoint.Protocol() {
                    @Override public MobileReply handle(MobileRequest r) throws Exception { return loginCode(r); }
                });
        if (https != null && !https.isEmpty() && !EspotStartHandlers.path(https).equals(path)) {
            server.route(EspotStartHandlers.path(https), server.mobile(path));
        }
    }

    /** Devices registered by sdi (device id -> token), for tests. */
    public Map<String, String> devices() {
        return devices;
    }

    private MobileReply marketInfo(MobileRequest r) {
        if (!EspotMarket.v(info, "ID").equals(r.get("MARKETID"))) return MobileReply.code(-1, "市场不存在：" + r.get("MARKETID"));
        MobileReply rep = MobileReply.ok();
        for (Map.Entry<String, String> e : info.entrySet()) rep.result(e.getKey(), e.getValue());
        return rep;
    }

    private MobileReply device(MobileRequest r) {
        if (r.get("DEVICEID") == null) return MobileReply.code(-1, "设备号不能为空");
        if (!EspotMarket.v(info, "ID").equals(r.get("MARKETID"))) return MobileReply.code(-1, "市场不存在：" + r.get("MARKETID"));
        devices.put(r.get("DEVICEID"), r.get("TOKEN", ""));
        return MobileReply.ok("设备注册成功");
    }

    private MobileReply number(MobileRequest r) {
        if (r.get("ID") == null) return MobileReply.code(-1, "设备号不能为空");
        String num = String.valueOf(1000 + random.nextInt(9000));
        String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        challenges.put(id, num);
        return MobileReply.ok().result("NUM", num).result("ID", id);
    }

    private MobileReply loginCode(MobileRequest r) throws Exception {
        String num = r.get("ID") == null ? null : challenges.remove(r.get("ID"));
        if (num == null) return MobileReply.code(-1, "校验码已失效，请重新登录");
        if (!answer(num).equals(r.get("A"))) return MobileReply.code(-2, "校验码验证失败");
        String marketId = EspotMarket.v(info, "ID");
        if (!marketId.equals(r.get("SCBH"))) return MobileReply.code(-3, "市场不存在：" + r.get("SCBH"));
        String user = r.get("JYYBH");
        if (user == null) return MobileReply.code(-4, "交易账号不能为空");
        String plain;
        try {
            plain = desDecode(r.get("JYMM", ""));
        } catch (Exception e) {
            return MobileReply.code(-5, "密码密文无法解密");
        }
        String prefix = marketId + "+" + user + "+";
        String today = EspotMarket.DAY.format(new Date());
        if (!plain.startsWith(prefix) || !plain.endsWith("+" + today) || plain.length() < prefix.length() + 11) {
            return MobileReply.code(-6, "密码密文内容不符");
        }
        String password = plain.substring(prefix.length(), plain.length() - today.length() - 1);
        String ic = Long.toHexString(random.nextLong() & Long.MAX_VALUE).toUpperCase();
        market.loginCodes.put(ic, new String[] {user, password});
        String b64 = Base64.getEncoder().encodeToString(ic.getBytes(StandardCharsets.US_ASCII));
        return MobileReply.ok().result("JMC", "gnnt" + b64.charAt(1) + b64.charAt(0) + b64.substring(2));
    }

    /** The answer util.MDEncrypt.getMDEncrypt(type, NUM, SECRET_A, SECRET_B) gives. */
    static String answer(String num) throws Exception {
        long n = Long.parseLong(num);
        long x = n * SECRET_A + (long) Character.digit(num.charAt(0), 10) * SECRET_B;
        byte[] md = MessageDigest.getInstance("MD5").digest(Long.toString(x).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : md) sb.append(String.format("%02x", b & 0xFF));
        return sb.toString();
    }

    /** Reverse of util.DES.encodeUseDefaultKey (and so of util.EncryptUtil.encode). */
    static String desDecode(String hex) throws Exception {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.US_ASCII))));
        return new String(c.doFinal(bytes), StandardCharsets.UTF_8);
    }
}
