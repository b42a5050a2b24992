package backend;

/** The server replacement's endpoints for the mine tab. */
final class MineEndpoints {

    private MineEndpoints() {
    }

    static void register(ReadingsServer server) {
    }
}
