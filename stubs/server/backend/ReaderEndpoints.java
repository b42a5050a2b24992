package backend;

/** The server replacement's endpoints for the chapter reader, sharing and recharging. */
final class ReaderEndpoints {

    private ReaderEndpoints() {
    }

    static void register(ReadingsServer server) {
    }
}
