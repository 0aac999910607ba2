// Part of the stand-in backend (see BackendServer): the commons group.
package backend;

final class Commons {
    private Commons() {
    }

    static void register(BackendServer server) {
        // A device answers a service request (a SERVICE push naming a room and an action) with
        // RfRequestAnswer {roomId, action, data}; the answers are kept for whoever opened the room.
        server.add("commons", "requestAnswer", r -> {
            Store.User user = r.user();
            Store.RequestAnswer answer = new Store.RequestAnswer();
            answer.roomId = Json.string(r.object(), "roomId");
            answer.action = Json.string(r.object(), "action");
            answer.data = r.object().get("data");
            answer.userId = user.id;
            answer.deviceId = r.device.id;
            server.store.requestAnswers.add(answer);
            return "ok";
        });
    }
}
