// Part of the stand-in backend (see BackendServer): the contacts group.
package backend;

final class Contacts {
    private Contacts() {
    }

    static void register(BackendServer server) {
    }
}
