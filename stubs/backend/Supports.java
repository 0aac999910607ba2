// Part of the stand-in backend (see BackendServer): the supports group.
package backend;

final class Supports {
    private Supports() {
    }

    static void register(BackendServer server) {
    }
}
