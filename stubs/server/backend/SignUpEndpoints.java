package backend;

/** The server replacement's endpoints for sign-up and login. */
final class SignUpEndpoints {

    private SignUpEndpoints() {
    }

    static void register(ReadingsServer server) {
    }
}
