package backend;

/** The server replacement's endpoints for home and the reading tab. */
final class ReadingEndpoints {

    private ReadingEndpoints() {
    }

    static void register(ReadingsServer server) {
    }
}
