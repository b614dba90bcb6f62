/*
 * Stand-in server for the servers that can't be had: the sessions it issues. A session belongs to a
 * realm (e.g. "front", "timebargain") and a user; its id is a positive number, sent back by the apps
 * as SESSIONID / SI. Ended sessions stay known, so a handler can tell "ended" from "never issued".
 * Used only under StandInServer.lock().
 */
package gnnt.MEBS.stubs.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public final class Sessions {

    public static final class Session {
        public final long id;
        public final String realm, user;
        public final long created = System.currentTimeMillis();
        /** Whatever a handler group wants to keep with the session. */
        public final Map<String, Object> attributes = new HashMap<>();
        boolean ended;

        Session(long id, String realm, String user) {
            this.id = id;
            this.realm = realm;
            this.user = user;
        }

        public boolean isEnded() {
            return ended;
        }
    }

    private final Map<Long, Session> all = new LinkedHashMap<>();
    private final Random random = new Random();

    public Session open(String realm, String user) {
        long id;
        do {
            id = 100000000L + random.nextInt(900000000);
        } while (all.containsKey(id));
        Session s = new Session(id, realm, user);
        all.put(id, s);
        return s;
    }

    /** The session with this id (live or ended), or null. */
    public Session get(long id) {
        return all.get(id);
    }

    /** The session named by the decimal text, or null when it is not a number or was never issued. */
    public Session get(String idText) {
        if (idText == null) return null;
        try {
            return all.get(Long.parseLong(idText.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A live session of this realm whose user is user (any user when null), or null. */
    public Session live(String realm, String idText, String user) {
        Session s = get(idText);
        if (s == null || s.ended || !s.realm.equals(realm) || (user != null && !user.equals(s.user))) return null;
        return s;
    }

    /** The newest live session of a user in a realm, or null. */
    public Session newestLive(String realm, String user) {
        Session found = null;
        for (Session s : all.values()) {
            if (!s.ended && s.realm.equals(realm) && s.user.equals(user)) found = s;
        }
        return found;
    }

    public boolean end(long id) {
        Session s = all.get(id);
        if (s == null || s.ended) return false;
        s.ended = true;
        return true;
    }

    public int endUser(String user) {
        int n = 0;
        for (Session s : all.values()) {
            if (!s.ended && s.user.equals(user)) {
                s.ended = true;
                n++;
            }
        }
        return n;
    }
}
