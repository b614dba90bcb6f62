/*
 * Stand-in server for the servers that can't be had: one MEBS_MOBILE servlet (a URL path such as
 * /timebargain-frontend-trade/mobileHttpServlet). It parses the POSTed <MEBS_MOBILE><REQ name=..>
 * envelope, hands it to the handler registered for that REQ name and writes the answer in GBK.
 * An unknown REQ name or a handler failure is answered with a negative RETCODE and a MESSAGE.
 */
package gnnt.MEBS.stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MobileEndpoint implements StandInServer.HttpHandler {

    /** Answers one REQ name. Runs under StandInServer.lock(). */
    public interface Protocol {
        MobileReply handle(MobileRequest request) throws Exception;
    }

    /** RETCODE of an answer to a request the stand-in could not read or does not know. */
    public static final long BAD_REQUEST = -1;

    private final StandInServer server;
    public final String path;
    private final Map<String, Protocol> protocols = new LinkedHashMap<>();

    MobileEndpoint(StandInServer server, String path) {
        this.server = server;
        this.path = path;
    }

    /** Registers the handler of one REQ name; returns this for chaining. */
    public MobileEndpoint on(String protocol, Protocol handler) {
        protocols.put(protocol, handler);
        return this;
    }

    @Override
    public StandInServer.HttpReply handle(StandInServer.HttpRequest http) {
        String name = "";
        MobileReply reply;
        MobileRequest request = null;
        try {
            XmlNode root = XmlNode.parse(http.body);
            XmlNode req = root.name.equals("REQ") ? root : root.child("REQ");
            if (req == null) throw new IllegalArgumentException("no REQ element");
            name = req.attribute("name") == null ? "" : req.attribute("name");
            request = new MobileRequest(name, http, req);
        } catch (RuntimeException e) {
            reply = MobileReply.code(BAD_REQUEST, "请求包格式错误：" + e.getMessage());
            return xml(name, reply, request);
        }
        Protocol p = protocols.get(name);
        if (p == null) {
            reply = MobileReply.code(BAD_REQUEST, "不支持的协议：" + name);
        } else {
            try {
                reply = p.handle(request);
            } catch (Exception e) {
                server.recordError(e);
                reply = MobileReply.code(BAD_REQUEST, "服务器处理出错：" + e);
            }
        }
        return xml(name, reply, request);
    }

    private StandInServer.HttpReply xml(String name, MobileReply reply, MobileRequest request) {
        if (Boolean.getBoolean("standin.log")) {
            System.out.println("[stand-in] " + path + " " + request + " -> RETCODE " + reply.retcode()
                    + " " + reply.result().get("MESSAGE"));
        }
        return new StandInServer.HttpReply(200, "text/xml; charset=GBK", reply.toBytes(name));
    }
}
