package b1.mobile.android.widget;

import b1.mobile.android.R;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.message.SimpleAlert;
import b1.mobile.mbo.message.SimpleApproval;
import b1.mobile.mbo.pricelist.PriceList;
import b1.mobile.util.ResUtil;

/**
 * Make customized indexed list.
 */
public class IndexStrategyUtil {

    /**
     * Define by time strategy for alert list index.
     */
    public static final IIndexStrategy ALERT_BY_TIME_STRATEGY = new IIndexStrategy<SimpleAlert>() {

        public Comparable getIndexKey(SimpleAlert alert) {

            // Alerts share a section when TimeGroupHelper puts their dates in the same time group.
            return TimeGroupHelper.getInstance().groupOf(alert.getDate());

        }
    };

    /**
     * Define by title strategy for alert list alphabet index.
     */
    public static final IIndexStrategy ALERT_BY_TITLE_STRATAGY = new IIndexStrategy<SimpleAlert>() {

        public Comparable getIndexKey(SimpleAlert alert) {
            // The raw subject is the key, so these sections compare case-sensitively, unlike the
            // initial-letter strategies.
            return alert.subject;
        }
    };

    /**
     * Define by alert priority strategy for alert list index.
     */
    public static final IIndexStrategy ALERT_BY_PRIORITY_STRATAGY = new IIndexStrategy<SimpleAlert>() {
        public Comparable getIndexKey(SimpleAlert alert) {

            // Wrapping the priority lets toString provide the section label and compareTo order
            // high priority first.
            return new PriorityComparator(alert.priority);
        }
    };
    /**
     * Define by time stragety for approval list index.
     */
    public static final IIndexStrategy APPROVAL_BY_TIME_STRATAGY = new IIndexStrategy<SimpleApproval>() {

        public Comparable getIndexKey(SimpleApproval approval) {
            return TimeGroupHelper.getInstance().groupOf(approval.getDate());
        }
    };
    /**
     * Define by title strategy for approval list alphabet index.
     */
    public static final IIndexStrategy APPROVAL_BY_TITLE_STRATAGY = new IIndexStrategy<SimpleApproval>() {
        public Comparable getIndexKey(SimpleApproval approval) {
            return approval.getTitle();
        }
    };

    /**
     * Define by cardName strategy for bp list alphabet index.
     */

    public static final IIndexStrategy BP_INDEX_STRATAGY = new IIndexStrategy<BusinessPartner>() {
        public Comparable getIndexKey(BusinessPartner bp) {
            // Only the initial letter is used, compared ignoring case, so "a…" and "A…" fall into
            // one section.
            return new IgnoreCaseComparator(AlphaIndexedListItemCollection.getInitialLetter(bp.CardName).toString());
        }
    };
    /**
     * Define by itemCode strategy for inventory list alphabet index.
     */

    public static final IIndexStrategy INVENTORY_INDEX_STRATAGY = new IIndexStrategy<Inventory>() {
        public Comparable getIndexKey(Inventory inventory) {
            return new IgnoreCaseComparator(AlphaIndexedListItemCollection.getInitialLetter(inventory.ItemCode).toString());
        }
    };
    /**
     * Define by the itemCode strategy for pricelist alphabet strategy.
     */

    public static final IIndexStrategy PRICE_LIST_INDEX_STRATAGY = new IIndexStrategy<PriceList>() {
        public Comparable getIndexKey(PriceList list) {
            return new IgnoreCaseComparator(AlphaIndexedListItemCollection.getInitialLetter(list.itemCode).toString());
        }
    };

    /**
     * The comparator comparing priorties of alert.
     */
    private static class PriorityComparator implements Comparable<PriorityComparator> {
        private String priority;
        /**
         * Only this exact string counts as high. Every other value, including an empty one, is
         * labelled as others.
         */
        static final String HIGH_PRIORITY = "2";

        PriorityComparator(String priority) {
            this.priority = priority;
        }

        private boolean isHighPriority() {
            // A null priority throws NullPointerException.
            return priority.equals(HIGH_PRIORITY);
        }

        /**
         * Keys of the same group (high or others) compare as 0. A high-priority key sorts before
         * (-1) an other key; an other key sorts after (1) a high-priority key.
         */
        public int compareTo(PriorityComparator another) {
            if (isHighPriority() == another.isHighPriority()) {
                return 0;
            } else {
                return isHighPriority() ? -1 : 1;
            }
        }

        @Override
        public String toString() {
            // The text returned here is shown as the section header.
            return isHighPriority() ? ResUtil.getStringRes(R.string.COMMON_IMPORTANT) : ResUtil.getStringRes(R.string.COMMON_OTHERS);
        }
    }

    /**
     * Ordering ignores case. equals and hashCode are not overridden, so they stay identity-based.
     */
    private static class IgnoreCaseComparator implements Comparable<IgnoreCaseComparator> {
        private String key;

        IgnoreCaseComparator(String key) {
            this.key = key;
        }

        public int compareTo(IgnoreCaseComparator another) {

            return key.compareToIgnoreCase(another.key);
        }

        @Override
        public String toString() {
            return key;
        }
    }
}
