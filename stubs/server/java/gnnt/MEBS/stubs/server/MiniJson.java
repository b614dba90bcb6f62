/*
 * Stand-in server for the servers that can't be had: reads the small JSON texts the apps put inside
 * request fields (e.g. DPL of dlvr_order: [{"PI":..,"PN":..,"PV":..}]). Values come back as text
 * (numbers as written, true/false, null as null).
 */
package gnnt.MEBS.stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Recursive-descent reader over one string with a shared cursor i: parse reads one value and
 * demands nothing but whitespace after it, and objects turns an array of objects into
 * field-to-text maps.
 */
public final class MiniJson {
    private final String s;
    private int i;

    private MiniJson(String s) {
        this.s = s;
    }

    /** Parses any JSON value: Map (object), List (array), String, or null. Numbers and booleans as String. */
    public static Object parse(String text) {
        MiniJson p = new MiniJson(text);
        Object v = p.value();
        p.blank();
        if (p.i != text.length()) throw new IllegalArgumentException("trailing text at " + p.i);
        return v;
    }

    /** A JSON array of flat objects, each as field -> text. */
    public static List<Map<String, String>> objects(String text) {
        Object v = parse(text);
        if (!(v instanceof List)) throw new IllegalArgumentException("not an array");
        List<Map<String, String>> out = new ArrayList<>();
        for (Object o : (List<?>) v) {
            if (!(o instanceof Map)) throw new IllegalArgumentException("array element is not an object");
            Map<String, String> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                m.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
            out.add(m);
        }
        return out;
    }

    private void blank() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    }

    private Object value() {
        blank();
        if (i >= s.length()) throw new IllegalArgumentException("unexpected end");
        char c = s.charAt(i);
        if (c == '{') {
            i++;
            Map<String, Object> m = new LinkedHashMap<>();
            blank();
            if (s.charAt(i) == '}') {
                i++;
                return m;
            }
            while (true) {
                blank();
                String key = string();
                blank();
                expect(':');
                m.put(key, value());
                blank();
                if (s.charAt(i) == ',') {
                    i++;
                } else {
                    expect('}');
                    return m;
                }
            }
        }
        if (c == '[') {
            i++;
            List<Object> l = new ArrayList<>();
            blank();
            if (s.charAt(i) == ']') {
                i++;
                return l;
            }
            while (true) {
                l.add(value());
                blank();
                if (s.charAt(i) == ',') {
                    i++;
                } else {
                    expect(']');
                    return l;
                }
            }
        }
        if (c == '"') return string();
        // Any run of characters up to a comma, bracket, brace or whitespace is returned as text
        // without checking that it is a JSON number or literal, so a bare word like abc is
        // accepted where standard JSON rejects it; only null becomes null.
        int start = i;
        while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) i++;
        String word = s.substring(start, i);
        if (word.isEmpty()) throw new IllegalArgumentException("unexpected '" + c + "' at " + start);
        return word.equals("null") ? null : word;
    }

    private void expect(char c) {
        if (i >= s.length() || s.charAt(i) != c) throw new IllegalArgumentException("expected '" + c + "' at " + i);
        i++;
    }

    private String string() {
        expect('"');
        StringBuilder sb = new StringBuilder();
        while (true) {
            if (i >= s.length()) throw new IllegalArgumentException("unclosed string");
            char c = s.charAt(i++);
            if (c == '"') return sb.toString();
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            char e = s.charAt(i++);
            switch (e) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                default: sb.append(e);
            }
        }
    }
}
