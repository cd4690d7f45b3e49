// Stand-in for the Cosmic platform's DBRoute: every route goes to the one stand-in database.
package kd.bos.db;

public class DBRoute {

    public DBRoute(String routeKey) {
    }
}
