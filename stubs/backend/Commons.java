// Part of the stand-in backend (see BackendServer): the commons group.
package backend;

final class Commons {
    private Commons() {
    }

    static void register(BackendServer server) {
    }
}
