/*
 * Stand-in server for the servers that can't be had: a tiny XML reader for the requests the apps send
 * (prolog, elements, attributes, text, entities, CDATA, comments). Written here rather than taken from
 * javax.xml so that it behaves the same in a plain JVM and inside Robolectric's sandbox.
 */
package gnnt.MEBS.stubs.server;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class XmlNode {
    private static final Pattern ENCODING = Pattern.compile("encoding\\s*=\\s*['\"]([A-Za-z0-9_.\\-]+)['\"]");

    public final String name;
    public final Map<String, String> attributes = new LinkedHashMap<>();
    public final List<XmlNode> children = new ArrayList<>();
    private final StringBuilder text = new StringBuilder();

    private XmlNode(String name) {
        this.name = name;
    }

    /** Character data directly inside this element, trimmed. */
    public String text() {
        return text.toString().trim();
    }

    public String attribute(String name) {
        return attributes.get(name);
    }

    /** First child with this name, or null. */
    public XmlNode child(String name) {
        for (XmlNode c : children) if (c.name.equals(name)) return c;
        return null;
    }

    /** Children with this name (all children when name is null). */
    public List<XmlNode> children(String name) {
        List<XmlNode> out = new ArrayList<>();
        for (XmlNode c : children) if (name == null || c.name.equals(name)) out.add(c);
        return out;
    }

    /** Decodes bytes in the encoding the prolog names (GBK when none) and parses the root element. */
    public static XmlNode parse(byte[] bytes) {
        // Without an encoding in the prolog the bytes are read as GBK, unlike XML 1.0, which then
        // assumes UTF-8 or UTF-16; a GB2312 label is also read as GBK.
        String head = new String(bytes, 0, Math.min(bytes.length, 200), StandardCharsets.ISO_8859_1);
        Charset cs = MobileReply.GBK;
        Matcher m = ENCODING.matcher(head);
        if (head.startsWith("<?xml") && m.find()) {
            String name = m.group(1).toUpperCase(Locale.ROOT);
            cs = name.equals("GB2312") ? MobileReply.GBK : Charset.forName(name);
        }
        return parse(new String(bytes, cs));
    }

    public static XmlNode parse(String s) {
        int[] pos = {0};
        skipMisc(s, pos);
        if (pos[0] >= s.length() || s.charAt(pos[0]) != '<') throw new IllegalArgumentException("no root element");
        return element(s, pos);
    }

    /** Skips blanks, the prolog, processing instructions, comments and a DOCTYPE. */
    private static void skipMisc(String s, int[] pos) {
        while (true) {
            while (pos[0] < s.length() && (Character.isWhitespace(s.charAt(pos[0])) || s.charAt(pos[0]) == '\uFEFF')) pos[0]++;
            if (s.startsWith("<?", pos[0])) pos[0] = end(s, "?>", pos[0]);
            else if (s.startsWith("<!--", pos[0])) pos[0] = end(s, "-->", pos[0]);
            else if (s.startsWith("<!DOCTYPE", pos[0])) pos[0] = end(s, ">", pos[0]);
            else return;
        }
    }

    private static int end(String s, String terminator, int from) {
        int i = s.indexOf(terminator, from);
        if (i < 0) throw new IllegalArgumentException("unterminated markup at " + from);
        return i + terminator.length();
    }

    private static XmlNode element(String s, int[] pos) {
        int i = pos[0] + 1;
        int start = i;
        while (i < s.length() && !Character.isWhitespace(s.charAt(i)) && s.charAt(i) != '>' && s.charAt(i) != '/') i++;
        XmlNode node = new XmlNode(s.substring(start, i));
        while (true) {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            if (i >= s.length()) throw new IllegalArgumentException("unterminated tag " + node.name);
            char c = s.charAt(i);
            if (c == '/') {
                pos[0] = end(s, ">", i);
                return node;
            }
            if (c == '>') {
                i++;
                break;
            }
            int eq = s.indexOf('=', i);
            String attr = s.substring(i, eq).trim();
            i = eq + 1;
            while (Character.isWhitespace(s.charAt(i))) i++;
            char q = s.charAt(i);
            int close = s.indexOf(q, i + 1);
            // A repeated attribute name simply overwrites the earlier value, whereas a conforming
            // XML parser rejects the document.
            node.attributes.put(attr, unescape(s.substring(i + 1, close)));
            i = close + 1;
        }
        while (true) {
            int lt = s.indexOf('<', i);
            if (lt < 0) throw new IllegalArgumentException("element " + node.name + " not closed");
            node.text.append(unescape(s.substring(i, lt)));
            if (s.startsWith("</", lt)) {
                // The closing tag's name is not compared with the start tag, so mismatched tags
                // are accepted where a conforming parser fails.
                pos[0] = end(s, ">", lt);
                return node;
            } else if (s.startsWith("<!--", lt)) {
                i = end(s, "-->", lt);
            } else if (s.startsWith("<![CDATA[", lt)) {
                int e = s.indexOf("]]>", lt);
                node.text.append(s, lt + 9, e);
                i = e + 3;
            } else if (s.startsWith("<?", lt)) {
                i = end(s, "?>", lt);
            } else {
                pos[0] = lt;
                node.children.add(element(s, pos));
                i = pos[0];
            }
        }
    }

    static String unescape(String t) {
        if (t.indexOf('&') < 0) return t;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            int semi = c == '&' ? t.indexOf(';', i) : -1;
            if (semi < 0) {
                sb.append(c);
                continue;
            }
            // An unknown entity name is copied through as written, while a conforming parser
            // reports an undeclared entity as an error.
            String e = t.substring(i + 1, semi);
            if (e.equals("lt")) sb.append('<');
            else if (e.equals("gt")) sb.append('>');
            else if (e.equals("amp")) sb.append('&');
            else if (e.equals("quot")) sb.append('"');
            else if (e.equals("apos")) sb.append('\'');
            else if (e.startsWith("#x")) sb.appendCodePoint(Integer.parseInt(e.substring(2), 16));
            else if (e.startsWith("#")) sb.appendCodePoint(Integer.parseInt(e.substring(1)));
            else sb.append('&').append(e).append(';');
            i = semi;
        }
        return sb.toString();
    }
}
