// Part of the stand-in backend (see BackendServer): the chats group.
package backend;

final class Chats {
    private Chats() {
    }

    static void register(BackendServer server) {
    }
}
