/*
 * Stand-in for the Hive SDK v4 (com.hive, not served by any registry): promotion views (banner,
 * news), shown as the SDK's own dialog; the listener hears OPEN when it shows and CLOSE when the
 * user closes it.
 */
package com.hive;

public class Promotion {

    public static final Promotion INSTANCE = new Promotion();

    public enum PromotionViewType {
        BANNER, NEWS
    }

    public enum PromotionViewResultType {
        OPEN, CLOSE
    }

    public interface PromotionViewListener {
        void onPromotionView(ResultAPI result, PromotionViewResultType type);
    }

    public void showPromotion(final PromotionViewType type, boolean isForced, final PromotionViewListener listener) {
        Runnable close = new Runnable() {
            @Override
            public void run() {
                listener.onPromotionView(new ResultAPI(ResultAPI.Code.Success, type + " closed"), PromotionViewResultType.CLOSE);
            }
        };
        StandIn.ask("Promotion " + type, "The game's " + type.name().toLowerCase() + " for server "
                + Configuration.INSTANCE.serverId, "Close", close, close);
        listener.onPromotionView(new ResultAPI(ResultAPI.Code.Success, type + " shown"), PromotionViewResultType.OPEN);
    }
}
