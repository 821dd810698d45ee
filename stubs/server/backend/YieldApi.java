/*
 * Part of the backend stand-in (see Backend): cocoon sales: table "sales".
 */
package backend;

class YieldApi {

    static void register(Backend b) {
    }
}
