package backend;

/** The server replacement's endpoints for the exchange tab and addresses. */
final class ExchangeEndpoints {

    private ExchangeEndpoints() {
    }

    static void register(ReadingsServer server) {
    }
}
