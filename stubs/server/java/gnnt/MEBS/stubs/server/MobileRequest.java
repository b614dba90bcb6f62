/*
 * Stand-in server for the servers that can't be had: one parsed MEBS_MOBILE request,
 * <MEBS_MOBILE><REQ name="PROTOCOL"><TAG>text</TAG>...</REQ></MEBS_MOBILE> (GBK), as the apps' request
 * VOs write it: one element per String field (tag = field name), empty fields left out, lists as
 * repeated elements with nested fields.
 */
package gnnt.MEBS.stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MobileRequest {
    /** REQ name attribute. */
    public final String protocol;
    /** The HTTP request it came in (host, path, headers). */
    public final StandInServer.HttpRequest http;
    /** The REQ element itself, for nested content. */
    public final XmlNode req;
    private final Map<String, String> fields = new LinkedHashMap<>();

    MobileRequest(String protocol, StandInServer.HttpRequest http, XmlNode req) {
        this.protocol = protocol;
        this.http = http;
        this.req = req;
        for (XmlNode e : req.children) {
            if (!fields.containsKey(e.name)) fields.put(e.name, e.text());
        }
    }

    /** Text of the first child element with this tag, or null when absent or empty. */
    public String get(String tag) {
        String v = fields.get(tag);
        return v == null || v.isEmpty() ? null : v;
    }

    /** The first of these tags that is present (for tags whose spelling varies between request classes). */
    public String getAny(String... tags) {
        for (String t : tags) {
            String v = get(t);
            if (v != null) return v;
        }
        return null;
    }

    public String get(String tag, String def) {
        String v = get(tag);
        return v == null ? def : v;
    }

    /** All direct child fields in order (first occurrence of each tag). */
    public Map<String, String> fields() {
        return fields;
    }

    @Override
    public String toString() {
        return protocol + fields;
    }
}
