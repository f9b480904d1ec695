/*
 * Stand-in for the Hive SDK v4 billing (com.hive.IAPV4, not served by any registry): a store with
 * the products of the test app's store console. A purchase answers Canceled (the buyer does not
 * pay) unless test code sets paid; a paid purchase gives a receipt that the store keeps as
 * unfinished until transactionFinish, and that restore hands back.
 */
package com.hive;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call answers later through StandIn.post. purchase looks the pid up in MARKET and then needs
 * paid to be TRUE, so null counts as unpaid. A paid receipt joins the shared unfinished list, and
 * the millisecond time in the receipt makes each receipt's text and bypassInfo differ. restore
 * hands back a copy of that list, and transactionFinish removes only the first receipt with the
 * given pid on each call. Every use of the list locks on it.
 */
public class IAPV4 {

    public static final IAPV4 INSTANCE = new IAPV4();

    /** Set by test code only: the buyer pays. */
    public static Boolean paid;

    /** Paid purchases not finished yet. */
    static final List<IAPV4Receipt> unfinished = new ArrayList<>();

    /** The store console's products: market pid, price, currency. */
    private static final String[][] MARKET = {{"gem_60", "0.99", "USD"}, {"gem_300", "4.99", "USD"}};

    public enum IAPV4Type {
        GOOGLE_PLAY
    }

    public interface IAPV4MarketInfoListener {
        void onIAPV4MarketInfo(ResultAPI result, ArrayList<IAPV4Type> types);
    }

    public interface IAPV4ProductInfoListener {
        void onIAPV4ProductInfo(ResultAPI result, ArrayList<IAPV4Product> products, int balance);
    }

    public interface IAPV4PurchaseListener {
        void onIAPV4Purchase(ResultAPI result, IAPV4Receipt receipt);
    }

    public interface IAPV4RestoreListener {
        void onIAPV4Restore(ResultAPI result, ArrayList<IAPV4Receipt> receipts);
    }

    public interface IAPV4TransactionFinishListener {
        void onIAPV4TransactionFinish(ResultAPI result, String marketPid);
    }

    public static class IAPV4Product {
        private final String[] row;

        IAPV4Product(String[] row) {
            this.row = row;
        }

        public String getMarketPid() {
            return row[0];
        }

        public double getPrice() {
            return Double.parseDouble(row[1]);
        }

        public String getCurrency() {
            return row[2];
        }
    }

    /** The store's receipt "hiveiap:PID:ADDITIONALINFO:TIME", signed by bypassInfo = its MD5. */
    public static class IAPV4Receipt {
        private final IAPV4Product product;
        private final String additionalInfo;
        private final String receipt;

        IAPV4Receipt(IAPV4Product product, String additionalInfo) {
            this.product = product;
            this.additionalInfo = additionalInfo;
            this.receipt = "hiveiap:" + product.getMarketPid() + ":" + additionalInfo + ":" + System.currentTimeMillis();
        }

        public String getBypassInfo() {
            return StandIn.md5(receipt);
        }

        public String getHiveiapReceipt() {
            return receipt;
        }

        public String getAdditionalInfo() {
            return additionalInfo;
        }

        public IAPV4Product getProduct() {
            return product;
        }
    }

    public void marketConnect(final IAPV4MarketInfoListener listener) {
        final ArrayList<IAPV4Type> types = new ArrayList<>();
        types.add(IAPV4Type.GOOGLE_PLAY);
        StandIn.post(() -> listener.onIAPV4MarketInfo(new ResultAPI(ResultAPI.Code.Success, "connected"), types));
    }

    public void getProductInfo(final IAPV4ProductInfoListener listener) {
        final ArrayList<IAPV4Product> products = new ArrayList<>();
        for (String[] row : MARKET) products.add(new IAPV4Product(row));
        StandIn.post(() -> listener.onIAPV4ProductInfo(new ResultAPI(ResultAPI.Code.Success, "products"), products, 0));
    }

    public void purchase(final String marketPid, final String additionalInfo, final IAPV4PurchaseListener listener) {
        StandIn.post(() -> {
            IAPV4Product product = null;
            for (String[] row : MARKET) if (row[0].equals(marketPid)) product = new IAPV4Product(row);
            if (product == null) {
                listener.onIAPV4Purchase(new ResultAPI(ResultAPI.Code.Failed, "no product " + marketPid), null);
            } else if (!Boolean.TRUE.equals(paid)) {
                listener.onIAPV4Purchase(new ResultAPI(ResultAPI.Code.Canceled, "not paid"), null);
            } else {
                IAPV4Receipt receipt = new IAPV4Receipt(product, additionalInfo);
                synchronized (unfinished) {
                    unfinished.add(receipt);
                }
                listener.onIAPV4Purchase(new ResultAPI(ResultAPI.Code.Success, "paid"), receipt);
            }
        });
    }

    public void restore(final IAPV4RestoreListener listener) {
        StandIn.post(() -> {
            ArrayList<IAPV4Receipt> receipts;
            synchronized (unfinished) {
                receipts = new ArrayList<>(unfinished);
            }
            listener.onIAPV4Restore(new ResultAPI(ResultAPI.Code.Success, receipts.size() + " unfinished"), receipts);
        });
    }

    public void transactionFinish(final String marketPid, final IAPV4TransactionFinishListener listener) {
        StandIn.post(() -> {
            boolean found = false;
            synchronized (unfinished) {
                for (int i = 0; i < unfinished.size() && !found; i++) {
                    if (unfinished.get(i).getProduct().getMarketPid().equals(marketPid)) found = unfinished.remove(i) != null;
                }
            }
            listener.onIAPV4TransactionFinish(new ResultAPI(found ? ResultAPI.Code.Success : ResultAPI.Code.Failed,
                    found ? "finished" : "no unfinished " + marketPid), marketPid);
        });
    }
}
