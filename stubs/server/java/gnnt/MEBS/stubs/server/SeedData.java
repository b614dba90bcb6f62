/*
 * Stand-in server for the servers that can't be had: reader of its seed data file
 * (stubs/server/data/standin-data.txt, UTF-8).
 *
 * Format: one record a line, "kind key=value key=value ...". '#' starts a comment line, blank lines are
 * skipped. A value runs to the next blank; put it in double quotes to hold blanks ("a b"), \" and \\
 * escape inside quotes. Keys keep their order. Each handler group reads the kinds it owns
 * (e.g. front.user, tb.trader, tb.commodity) and keeps its own state from them.
 */
package gnnt.MEBS.stubs.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SeedData {
    private final Map<String, List<Map<String, String>>> byKind = new LinkedHashMap<>();

    public static SeedData load(File file) throws IOException {
        String text = new String(StandInServer.readN(new FileInputStream(file), -1, true), StandardCharsets.UTF_8);
        SeedData d = new SeedData();
        int lineNo = 0;
        for (String line : text.split("\r?\n")) {
            lineNo++;
            String l = line.trim();
            if (l.isEmpty() || l.startsWith("#")) continue;
            d.parseLine(l, file.getName() + ":" + lineNo);
        }
        return d;
    }

    private void parseLine(String l, String where) throws IOException {
        int i = 0;
        int n = l.length();
        while (i < n && !Character.isWhitespace(l.charAt(i))) i++;
        String kind = l.substring(0, i);
        Map<String, String> rec = new LinkedHashMap<>();
        while (i < n) {
            while (i < n && Character.isWhitespace(l.charAt(i))) i++;
            if (i >= n) break;
            int eq = l.indexOf('=', i);
            if (eq < 0) throw new IOException(where + ": expected key=value at \"" + l.substring(i) + "\"");
            String key = l.substring(i, eq).trim();
            i = eq + 1;
            StringBuilder v = new StringBuilder();
            if (i < n && l.charAt(i) == '"') {
                i++;
                while (i < n && l.charAt(i) != '"') {
                    char c = l.charAt(i++);
                    if (c == '\\' && i < n) c = l.charAt(i++);
                    v.append(c);
                }
                if (i >= n) throw new IOException(where + ": unclosed quote");
                i++;
            } else {
                while (i < n && !Character.isWhitespace(l.charAt(i))) v.append(l.charAt(i++));
            }
            rec.put(key, v.toString());
        }
        List<Map<String, String>> list = byKind.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            byKind.put(kind, list);
        }
        list.add(Collections.unmodifiableMap(rec));
    }

    /** Records of one kind in file order (empty when none). */
    public List<Map<String, String>> records(String kind) {
        List<Map<String, String>> l = byKind.get(kind);
        return l == null ? Collections.<Map<String, String>>emptyList() : Collections.unmodifiableList(l);
    }

    /** The first record of a kind, or an empty map. */
    public Map<String, String> first(String kind) {
        List<Map<String, String>> l = records(kind);
        return l.isEmpty() ? Collections.<String, String>emptyMap() : l.get(0);
    }
}
