/*
 * Pay settings from the server, cached by SDK.init under Cache.Key.PAY_CHANNEL.
 */
package com.sky.sy.core.data.model;

public class PayChannel {
    public Game game;

    public static class Game {
        /** Game gold for one unit of money. */
        public int goldRate;
        public String goldName;
    }
}
