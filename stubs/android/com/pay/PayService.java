package com.pay;

/**
 * Stand-in for the WeChat and Alipay payment services, which are not rebuilt: every payment
 * answers unpaid, unless a test has called answerPaid(true).
 */
public class PayService {

    private static boolean paid;

    /**
     * Only for tests: what the payments answer from now on.
     */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    /**
     * Pays the order through the channel; true when it was paid.
     */
    public static boolean pay(String channel, String... order) {
        return paid;
    }
}
