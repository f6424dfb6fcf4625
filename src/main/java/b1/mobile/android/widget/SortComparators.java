/*
 * Provides ready-made SortKeyExtractor instances that turn alerts, approvals, business partners,
 * inventory items and price lists into Comparable keys for sorting and grouping lists. Alerts can
 * be keyed by priority, subject or date group, approvals by title or date group, and the other
 * three by an initial letter. Priority and initial-letter keys are wrapped in private Comparable
 * classes whose toString gives the group label. Date keys come from TimeGroupHelper's shared
 * instance.
 */
package b1.mobile.android.widget;

import b1.mobile.android.R;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.message.SimpleAlert;
import b1.mobile.mbo.message.SimpleApproval;
import b1.mobile.mbo.pricelist.PriceList;
import app.mobile.util.ResourceHelper;

/**
 * A collection of sort comparators that can be shared among bunch of objects
 */
public abstract class SortComparators {
	/**
	 * Puts items whose priority is "2" ahead of all others. Any two keys of equal importance
	 * compare as 0, so their relative order is left to the sort.
	 */
	private static class PriorityKey implements Comparable {
		private String value;

		PriorityKey(String value) {
			this.value = value;
		}

		/**
		 * A null priority makes this throw NullPointerException.
		 */
		private boolean isImportant() {
			// as soon as we get an important priority, we must show that item
			// first
			return this.value.equals("2");
		}

		public int compareByPriority(PriorityKey otherKey) {

			// Example: with this "2" and the other "1", the other key is not important, so the
			// result is -1 and this key sorts first. The reverse case gives 1.
			if (this.isImportant() != otherKey.isImportant()) {
				// When only one is important, this key goes after the other if the other is
				// important, and before it otherwise.
				return otherKey.isImportant() ? 1 : -1;
			}

			return 0;
		}

		@Override
		public int compareTo(Object another) {
			return compareByPriority((PriorityKey) another);
		}

		@Override
		public String toString() {
			// Every priority other than "2" shares the single "others" label, so all such items
			// fall into one group.
			return isImportant() ? ResourceHelper.getString(R.string.COMMON_IMPORTANT) : ResourceHelper.getString(R.string.COMMON_OTHERS);
		}
	}

	/**
	 * This is special section extracting + card name to generate a 'comparable'
	 * for simple sectioning generating
	 * 
	 */
	private static class InitialLetterKey implements Comparable {
		private String value;

		InitialLetterKey(String value) {
			this.value = value;
		}

		/**
		 * Case is ignored, so "a" and "A" compare as 0 and land in the same section.
		 */
		public int compareValue(InitialLetterKey otherKey) {
			return this.value.compareToIgnoreCase(otherKey.value);
		}

		@Override
		public int compareTo(Object another) {
			return compareValue((InitialLetterKey) another);
		}

		@Override
		public String toString() {
			// The letter itself serves as the section label.
			return this.value;
		}
	}

	/**
	 * Each extractor casts its argument, so an item of any other type throws ClassCastException.
	 */
	public static final SortKeyExtractor ALERT_BY_PRIORITY = new SortKeyExtractor() {
		@Override
		public Comparable extractKey(Object item) {
			return priorityKey((SimpleAlert) item);
		}

		public Comparable priorityKey(SimpleAlert alert) {
			return new PriorityKey(alert.priority);
		}
	};

	public static final SortKeyExtractor ALERT_BY_SUBJECT = new SortKeyExtractor() {
		@Override
		public Comparable extractKey(Object item) {
			return subjectKey((SimpleAlert) item);
		}

		public Comparable subjectKey(SimpleAlert alert) {
			// The subject string itself is the key, so alerts sort by String natural order.
			return alert.subject;
		}

	};

	public static final SortKeyExtractor ALERT_BY_DATE = new SortKeyExtractor() {
		@Override
		public Comparable extractKey(Object item) {
			return dateGroup((SimpleAlert) item);
		}

		public Comparable dateGroup(SimpleAlert alert) {
			// Returns a TimeGroup enum constant. Enums compare by declaration order, so TODAY
			// sorts before YESTERDAY and OLDER comes last.
			return TimeGroupHelper.getInstance().groupOf(alert.getDate());
		}
	};

	public static final SortKeyExtractor APPROVAL_BY_TITLE = new SortKeyExtractor() {
		@Override
		public Comparable extractKey(Object item) {
			return titleKey((SimpleApproval) item);
		}

		public Comparable titleKey(SimpleApproval approval) {
			// The title string is used directly as the key.
			return approval.getTitle();
		}

	};

	public static final SortKeyExtractor APPROVAL_BY_DATE = new SortKeyExtractor() {
		@Override
		public Comparable extractKey(Object item) {
			return dateGroup((SimpleApproval) item);
		}

		public Comparable dateGroup(SimpleApproval approval) {
			return TimeGroupHelper.getInstance().groupOf(approval.getDate());
		}
	};

	public static final SortKeyExtractor PARTNER_BY_INITIAL = new SortKeyExtractor() {
		@Override
		public Comparable extractKey(Object item) {
			return initialKey((BusinessPartner) item);
		}

		public Comparable initialKey(BusinessPartner partner) {
			// The initial comes from CardName. ITEM_BY_INITIAL and PRICE_LIST_BY_INITIAL do the
			// same with their item codes.
			return new InitialLetterKey(AlphaIndexedListItemCollection.getInitialLetter(partner.CardName).toString());
		}
	};
	
	public static final SortKeyExtractor ITEM_BY_INITIAL = new SortKeyExtractor() {
		@Override
		public Comparable extractKey(Object item) {
			return initialKey((Inventory) item);
		}
		
		public Comparable initialKey(Inventory inventory) {
			return new InitialLetterKey(AlphaIndexedListItemCollection.getInitialLetter(inventory.ItemCode).toString());
		}
	};
	
	public static final SortKeyExtractor PRICE_LIST_BY_INITIAL = new SortKeyExtractor() {
		@Override
		public Comparable extractKey(Object item) {
			return initialKey((PriceList) item);
		}
		
		public Comparable initialKey(PriceList priceList) {
			return new InitialLetterKey(AlphaIndexedListItemCollection.getInitialLetter(priceList.itemCode).toString());
		}
	};
}
