package stubserver;

/**
 * Test code only: marks an order paid, as a payment system would. The stand-in server itself never
 * marks an order paid.
 */
public final class PaidOrders {

    private PaidOrders() {
    }

    /** Marks an unpaid order paid (awaiting shipment); false when there is no such unpaid order. */
    public static boolean markPaid(StubServer server, String tradeNo) {
        synchronized (server) {
            Shop.Order o = server.shop.order(tradeNo);
            if (o == null || o.cancelled || o.payStatus != 0) {
                return false;
            }
            o.payStatus = 1;
            o.status = 0;
            return true;
        }
    }
}
