/*
 * Stand-in server for the servers that can't be had: the one place where every handler group is
 * registered. A group is a class that reads its records from the seed data, keeps its state and
 * registers its routes / MEBS_MOBILE protocols on the server (server.mobile(path).on(name, handler),
 * server.route(path, handler)). To add one: write XxxHandlers with a constructor (StandInServer) that
 * registers itself, and add a line below.
 */
package gnnt.MEBS.stubs.server;

final class Handlers {
    private Handlers() {
    }

    static void registerAll(StandInServer server) {
        TimeBargainHandlers timeBargain = server.addGroup(new TimeBargainHandlers(server));
        server.addGroup(new HarnessHandlers(server, timeBargain.market()));
        EspotTradeHandlers espot = server.addGroup(new EspotTradeHandlers(server));
        server.addGroup(new EspotUserCenterHandlers(server, espot.market()));
        server.addGroup(new EspotStartHandlers(server, espot.market()));
        server.addGroup(new EspotCustomMarketHandlers(server, espot.market()));
        server.addGroup(new EspotBankHandlers(server, espot));
    }
}
