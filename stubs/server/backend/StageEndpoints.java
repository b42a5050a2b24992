package backend;

/** The server replacement's endpoints for the stage tab. */
final class StageEndpoints {

    private StageEndpoints() {
    }

    static void register(ReadingsServer server) {
    }
}
