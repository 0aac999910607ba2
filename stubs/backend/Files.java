// Part of the stand-in backend (see BackendServer): the files group, signed URLs to this server's
// own file store (the app PUTs the file to uploadUrl and reads it back from readUrl).
package backend;

import com.google.gson.JsonObject;

final class Files {
    private Files() {
    }

    static void register(BackendServer server) {
        BackendServer.Method signedUrl = r -> {
            r.user();
            String subPath = Json.string(r.body, "subPath");
            if (subPath == null) {
                subPath = Json.string(r.object(), "subPath");
            }
            String url = server.baseUrl() + server.newFilePath(subPath);
            JsonObject answer = new JsonObject();
            answer.addProperty("uploadUrl", url);
            answer.addProperty("readUrl", url);
            return answer;
        };
        server.add("files", "generateSignedUploadURLForPublicStorage", signedUrl);
        server.add("files", "generateSignedUploadURLForPrivateStorage", signedUrl);
    }
}
