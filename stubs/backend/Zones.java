// Part of the stand-in backend (see BackendServer): the zones group.
package backend;

final class Zones {
    private Zones() {
    }

    static void register(BackendServer server) {
    }
}
