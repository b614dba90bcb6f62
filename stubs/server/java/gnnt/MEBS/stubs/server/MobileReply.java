/*
 * Stand-in server for the servers that can't be had: one MEBS_MOBILE answer,
 * <MEBS_MOBILE><REP name="PROTOCOL"><RESULT>...</RESULT><RESULTLIST><REC>...</REC>...</RESULTLIST></REP></MEBS_MOBILE>
 * written in GBK. Element names are the field names of the apps' response VOs: RESULT's children fill the
 * RESULT object, each REC fills one element of the ArrayList field REC, nested elements fill nested
 * objects (e.g. BSL with repeated BS). RETCODE and MESSAGE always come first in RESULT.
 */
package gnnt.MEBS.stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class MobileReply {
    public static final Charset GBK = Charset.forName("GBK");

    /** An element: text, or children. */
    public static final class Node {
        public final String name;
        private String text;
        private final List<Node> children = new ArrayList<>();

        Node(String name) {
            this.name = name;
        }

        /** Adds a child element with this value as text (numbers via {@link #num}); returns this node. */
        public Node put(String tag, Object value) {
            Node n = new Node(tag);
            n.text = value == null ? "" : value instanceof Double ? num((Double) value) : String.valueOf(value);
            children.add(n);
            return this;
        }

        /** Adds an empty child element and returns it (for nested objects and lists). */
        public Node child(String tag) {
            Node n = new Node(tag);
            children.add(n);
            return n;
        }

        /** Text of a direct child, or null. */
        public String get(String tag) {
            for (Node n : children) if (n.name.equals(tag)) return n.text;
            return null;
        }

        void write(StringBuilder sb) {
            sb.append('<').append(name).append('>');
            if (text != null) escape(text, sb);
            for (Node c : children) c.write(sb);
            sb.append("</").append(name).append('>');
        }
    }

    private final Node result = new Node("RESULT");
    private Node resultList;

    private MobileReply(long retcode, String message) {
        result.put("RETCODE", retcode).put("MESSAGE", message == null ? "" : message);
    }

    /** RETCODE 0. */
    public static MobileReply ok() {
        return new MobileReply(0, "");
    }

    public static MobileReply ok(String message) {
        return new MobileReply(0, message);
    }

    /** Any RETCODE (negative = error, or a session id for logins). */
    public static MobileReply code(long retcode, String message) {
        return new MobileReply(retcode, message);
    }

    /** Adds a RESULT field. */
    public MobileReply result(String tag, Object value) {
        result.put(tag, value);
        return this;
    }

    public Node result() {
        return result;
    }

    /** Makes sure RESULTLIST is sent, even with no REC (list protocols always send it). */
    public MobileReply list() {
        if (resultList == null) resultList = new Node("RESULTLIST");
        return this;
    }

    /** RESULTLIST itself, for lists whose elements are not REC (e.g. MRG, WARS with WAR, PRS with PRO). */
    public Node resultList() {
        list();
        return resultList;
    }

    /** Adds one REC to RESULTLIST and returns it. */
    public Node rec() {
        list();
        return resultList.child("REC");
    }

    public long retcode() {
        return Long.parseLong(result.get("RETCODE"));
    }

    public byte[] toBytes(String protocol) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?><MEBS_MOBILE><REP name=\"");
        escape(protocol, sb);
        sb.append("\">");
        result.write(sb);
        if (resultList != null) resultList.write(sb);
        sb.append("</REP></MEBS_MOBILE>");
        return sb.toString().getBytes(GBK);
    }

    /** Plain decimal text without exponent or trailing zeros: 3500.0 -> "3500", 0.125 -> "0.125". */
    public static String num(double d) {
        if (d == 0) return "0";
        String s = BigDecimal.valueOf(d).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        return s.equals("-0") ? "0" : s;
    }

    /** Two decimals: money. */
    public static String money(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static void escape(String s, StringBuilder sb) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
    }
}
