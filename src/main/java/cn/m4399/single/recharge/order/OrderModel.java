/*
 * Holds one order's ids, its changeable outcome and a per-order extras map; the with setters
 * change this same object and return it, so calls can be chained.
 */
package cn.m4399.single.recharge.order;

import java.util.HashMap;
import java.util.Map;

/**
 * An order on a pay channel; the extras hold what the channel needs, such as a card's serial
 * (kastr) and password (kapwd). Paying sets its status (0 paid, 1 inquiring, 2 cancelled, 3
 * failed), its description and the tips for the player.
 */
public class OrderModel {
    public final String id;
    public final String channelId;
    /**
     * Stays -1 until an outcome is written; some endings, such as a display page in the tests,
     * leave it at -1.
     */
    public int status = -1;
    public String desc;
    public String tips;
    private final Map<String, Object> extra = new HashMap<>();

    public OrderModel(String id, String channelId) {
        this.id = id;
        this.channelId = channelId;
    }

    public Map<String, Object> extra() {
        return extra;
    }

    public OrderModel withStatus(int status) {
        this.status = status;
        return this;
    }

    public OrderModel withDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public OrderModel withTips(String tips) {
        this.tips = tips;
        return this;
    }

    @Override
    public String toString() {
        // tips is left out when null, while desc is printed even when null.
        return "Order{" + id + ", channel " + channelId + ", status " + status + ", " + desc
            + (tips == null ? "" : ", " + tips) + "}";
    }
}
