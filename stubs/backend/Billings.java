// Part of the stand-in backend (see BackendServer): the billings group.
package backend;

final class Billings {
    private Billings() {
    }

    static void register(BackendServer server) {
    }
}
