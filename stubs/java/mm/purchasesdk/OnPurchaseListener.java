/* Stand-in for China Mobile MM's OnPurchaseListener: where MM billing reports an order's outcome. */
package mm.purchasesdk;

public interface OnPurchaseListener {
    void onBillingFinish(int code, String payCode);
}
