/*
 * Part of the backend stand-in (see Backend): the farmer's notifications (table "notifications": farmer_id, title, body, page, latest YES/NO) and profile.
 */
package backend;

class NoticeApi {

    static void register(Backend b) {
    }
}
