package b1.mobile.android.widget;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages defined group items view types..
 * Every group item layout type can be seen as part of item view type.
 */
public class GroupViewTypeManager {
    /**
     * Internal Repository. a map which contains all the view types. A map
     * (group item type and layout) -> integer (id representing view type).
     */
    Map<GroupItemViewType, Integer> mRepository = new HashMap<GroupItemViewType, Integer>();

    /**
     * Adapters need at least one view type, so an empty repository still reports 1.
     */
    public int getViewTypeCount() {
        return mRepository.size() == 0 ? 1 : mRepository.size();
    }

    public int getViewType(GroupItemViewType sig) {
        // Unboxing throws NullPointerException for a signature that was never added.
        return mRepository.get(sig);
    }

    public void addViewType(GroupListItem.GroupItemType groupItemType,
                            int layout) {
        GroupItemViewType sig = new GroupItemViewType(groupItemType, layout);
        addViewType(sig);
    }

    public void addViewType(GroupItemViewType sig) {
        // Types are numbered 0, 1, 2… in order of first registration, and duplicates keep their
        // number. clear() restarts numbering at 0.
        if (!mRepository.containsKey(sig)) {
            // add signature to the map and use the index of map as the type number.
            mRepository.put(sig, mRepository.size());
        }
    }
    
    public void clear() {
        mRepository.clear();
    }

    /**
     * Represent a group item view's type.
     *
     */
    public static class GroupItemViewType {
        GroupListItem.GroupItemType mGroupItemType;
        int mLayout;

        GroupItemViewType(GroupListItem.GroupItemType groupItemType, int layout) {
            mGroupItemType = groupItemType;
            mLayout = layout;
        }

        @Override
        public boolean equals(Object a) {
            if (!GroupItemViewType.class.isInstance(a)) {
                return false;
            }
            GroupItemViewType b = (GroupItemViewType) a;
            // mGroupItemType must be non-null, or equals and hashCode throw.
            if (b != null && mGroupItemType.equals(b.mGroupItemType)
                    && mLayout == b.mLayout) {
                return true;
            }
            return false;
        }

        private static final int HASHCODE_SEED = 11;
        private static final int HASHCODE_RAT = 7;

        @Override
        public int hashCode() {
            // Result is (77 + typeHash) * 7 + layout. For example, typeHash 3 and layout 10 give
            // 80 * 7 + 10 = 570.
            int hash = HASHCODE_SEED * HASHCODE_RAT;
            hash += mGroupItemType.hashCode();
            hash *= HASHCODE_RAT;
            hash += mLayout;
            return hash;
        }
    }
}
