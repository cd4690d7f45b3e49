// Stand-in for Cosmic's DBRoute: every route goes to the one database.
package kd.bos.db;

public class DBRoute {

    public DBRoute(String routeKey) {
    }
}
