package backend;

/** The server replacement's endpoints for the class tab, for teachers and students. */
final class ClassEndpoints {

    private ClassEndpoints() {
    }

    static void register(ReadingsServer server) {
    }
}
