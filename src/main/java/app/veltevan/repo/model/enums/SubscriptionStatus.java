package app.veltevan.repo.model.enums;

/**
 * The subscription states the backend sends in User.SubscriptionStatus; getValue is that text.
 */
public enum SubscriptionStatus {

    PAID("Paid"),
    PENDING("Pending"),
    NONE("None"),
    INSUFFICIENT_FUNDS("InsufficientFunds"),
    PAYMENT_PENDING("PaymentPending");

    private final String value;

    SubscriptionStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
