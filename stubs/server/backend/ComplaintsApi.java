/*
 * Part of the backend stand-in (see Backend): complaints: table "complaints".
 */
package backend;

class ComplaintsApi {

    static void register(Backend b) {
    }
}
