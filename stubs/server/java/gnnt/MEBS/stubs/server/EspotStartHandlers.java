/*
 * Stand-in server for the servers that can't be had: the plain HTTP files of the espot app
 * (gnnt.MEBS.espot.m6), from the records espot.start / espot.version / espot.urls / espot.terms of
 * stubs/server/data/espot-data.txt:
 *  - start info  GET http://update.example:30300/filestore/update/custommarket_index.html
 *    (WelcomeActivity, InitActivity; Config.START_INFO_URL has the same path): JSON read by Gson into
 *    vo.StartInfo {status, TYPE, URL, URLHTTPS, customMarketURL, customMarketURLHTTPS};
 *  - version     GET <V of communicate_addr_info>: {"android":{versionName, updatePath, versionNum,
 *    forceUpdate}} (WelcomeActivity.parseJson; versionNum against the app's versionCode);
 *  - update file GET <updatePath>: the "APK" UpdateTask downloads (made-up bytes: no real APK exists);
 *  - pictures    GET <C / S / O prefix>&<id>: commodity, store and order pictures (uploaded by
 *    order_submit, or a plain PNG made for seeded entrusts and stores);
 *  - terms       GET <M>: the market's terms page (MarketTermActivity's WebView).
 */
package gnnt.MEBS.stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class EspotStartHandlers {
    private static final String START_PATH = "/filestore/update/custommarket_index.html";

    private final StandInServer server;
    private final EspotMarket market;
    private final Map<String, String> version;

    EspotStartHandlers(StandInServer server, EspotMarket market) {
        this.server = server;
        this.market = market;
        this.version = new LinkedHashMap<>(market.seed.first("espot.version"));
        server.route(START_PATH, new StandInServer.HttpHandler() {
            @Override public StandInServer.HttpReply handle(StandInServer.HttpRequest r) { return startInfo(); }
        });
        Map<String, String> urls = market.seed.first("espot.urls");
        server.route(path(urls.get("V")), new StandInServer.HttpHandler() {
            @Override public StandInServer.HttpReply handle(StandInServer.HttpRequest r) { return versionInfo(); }
        });
        server.route(path(version.get("updatePath")), new StandInServer.HttpHandler() {
            @Override public StandInServer.HttpReply handle(StandInServer.HttpRequest r) { return updateFile(); }
        });
        StandInServer.HttpHandler pictures = new StandInServer.HttpHandler() {
            @Override public StandInServer.HttpReply handle(StandInServer.HttpRequest r) { return picture(r); }
        };
        for (String k : new String[] {"C", "S", "O"}) server.route(path(urls.get(k)), pictures);
        server.route(path(urls.get("M")), new StandInServer.HttpHandler() {
            @Override public StandInServer.HttpReply handle(StandInServer.HttpRequest r) { return terms(); }
        });
    }

    /** Changes what the version file says (tests of the update dialog). */
    public void setVersion(String versionNum, boolean force) {
        synchronized (server.lock()) {
            version.put("versionNum", versionNum);
            version.put("versionName", versionNum + ".0.0");
            version.put("forceUpdate", String.valueOf(force));
        }
    }

    static String path(String url) {
        return URI.create(url.trim()).getRawPath();
    }

    private StandInServer.HttpReply startInfo() {
        Map<String, String> s = market.seed.first("espot.start");
        StringBuilder sb = new StringBuilder("{");
        for (String k : new String[] {"status", "TYPE", "URL", "URLHTTPS", "customMarketURL", "customMarketURLHTTPS"}) {
            if (sb.length() > 1) sb.append(',');
            sb.append('"').append(k).append("\":\"").append(EspotMarket.v(s, k)).append('"');
        }
        return json(sb.append('}').toString());
    }

    private StandInServer.HttpReply versionInfo() {
        return json("{\"android\":{\"versionName\":\"" + EspotMarket.v(version, "versionName") + "\",\"updatePath\":\""
                + EspotMarket.v(version, "updatePath") + "\",\"versionNum\":\"" + EspotMarket.v(version, "versionNum")
                + "\",\"forceUpdate\":" + "true".equals(version.get("forceUpdate")) + "}}");
    }

    private StandInServer.HttpReply updateFile() {
        // The length comes from the version record's size field (default 65536), and the bytes are
        // the text "espot <versionName> " repeated, so Android's package installer cannot parse
        // the download as an APK and will not install it.
        byte[] body = new byte[(int) EspotMarket.num(version.get("size"), 65536)];
        byte[] name = ("espot " + EspotMarket.v(version, "versionName") + " ").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < body.length; i++) body[i] = name[i % name.length];
        return new StandInServer.HttpReply(200, "application/vnd.android.package-archive", body);
    }

    private StandInServer.HttpReply picture(StandInServer.HttpRequest r) {
        String q = r.query == null ? "" : r.query;
        String id = q.substring(Math.max(q.lastIndexOf('&'), q.lastIndexOf('=')) + 1);
        byte[] img = null;
        try {
            img = market.pictures.get(Long.parseLong(id));
        } catch (NumberFormatException ignored) {
            // a store picture named in the data file, or nothing
        }
        if (img == null && !id.isEmpty()) {
            for (Map<String, String> s : market.seed.records("espot.store")) {
                if (id.equals(s.get("PU"))) img = plainPng(id.hashCode());
            }
        }
        if (img == null) return StandInServer.HttpReply.text(404, "stand-in: no picture " + id);
        boolean png = img.length > 4 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
        return new StandInServer.HttpReply(200, png ? "image/png" : "image/jpeg", img);
    }

    private StandInServer.HttpReply terms() {
        Map<String, String> t = market.seed.first("espot.terms");
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>");
        MobileReply.escape(EspotMarket.v(t, "TITLE"), sb);
        sb.append("</title></head><body><h3>");
        MobileReply.escape(EspotMarket.v(t, "TITLE"), sb);
        sb.append("</h3>");
        for (String p : EspotMarket.v(t, "TEXT").split("\\|")) {
            sb.append("<p>");
            MobileReply.escape(p, sb);
            sb.append("</p>");
        }
        sb.append("</body></html>");
        return new StandInServer.HttpReply(200, "text/html; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static StandInServer.HttpReply json(String s) {
        return new StandInServer.HttpReply(200, "application/json; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** A 64x64 PNG of one colour picked from the seed (placeholder picture). */
    static byte[] plainPng(long seed) {
        try {
            int w = 64;
            int rgb = 0x406080 + (int) ((seed * 0x2F1B3L) & 0x7F7F7F);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < w; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16 & 0xFF);
                    raw.write(rgb >> 8 & 0xFF);
                    raw.write(rgb & 0xFF);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            DeflaterOutputStream d = new DeflaterOutputStream(z);
            d.write(raw.toByteArray());
            d.close();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(ihdr);
            h.writeInt(w);
            h.writeInt(w);
            h.write(new byte[] {8, 2, 0, 0, 0});
            chunk(png, "IHDR", ihdr.toByteArray());
            chunk(png, "IDAT", z.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
