/*
 * Holds one payment order for a channel: who pays (user, game, server and role), what is bought
 * (the game's order id, amount and product) and when. SDKGYLNManager.pay fills it and passes it to
 * Platform.pay. Every field is a String set once by the constructor and then only read through
 * getters.
 */
package com.ellaro.lib.channel.bean;

/**
 * A GYLN order as a channel pays it; the amount is in fen.
 */
public class CchOrder {
    private String user_id;
    private String game_appid;
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    private String role_level;
    /**
     * The game's own order id, taken from the cpOrderId entry in SDKGYLNManager.pay.
     */
    private String cp_order_sn;
    private String amount;
    private String product_id;
    private String props_name;
    /**
     * Unix time in whole seconds, as a decimal string.
     */
    private String timestamp;

    /**
     * All twelve arguments are Strings, so swapping two still compiles; keep the call in
     * SDKGYLNManager.pay in the same order as this list.
     */
    public CchOrder(String user_id, String game_appid, String server_id, String server_name, String role_id,
                    String role_name, String role_level, String cp_order_sn, String amount, String product_id,
                    String props_name, String timestamp) {
        this.user_id = user_id;
        this.game_appid = game_appid;
        this.server_id = server_id;
        this.server_name = server_name;
        this.role_id = role_id;
        this.role_name = role_name;
        this.role_level = role_level;
        this.cp_order_sn = cp_order_sn;
        this.amount = amount;
        this.product_id = product_id;
        this.props_name = props_name;
        this.timestamp = timestamp;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getGame_appid() {
        return game_appid;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public String getCp_order_sn() {
        return cp_order_sn;
    }

    public String getAmount() {
        return amount;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProps_name() {
        return props_name;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
