package b1.mobile.android.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection representing order, filter choices.
 * User can either select multiple choices or single choice.
 */
public class ChoiceCollection extends ChoiceModel {
    /** the choice objects collection. */
    List<Choice> list = new ArrayList<Choice>();

    /**
     * Indicate whether this choice is choose multiple choices or single choice.
     */
    boolean multipleChoice = false;
    /**
     * Defaults to 0 to match add(), which marks the first choice selected.
     */
    int selectedIndex = 0;

    int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * When you want to specify a single choice, then set the selected index.
     * Indexes outside the list are ignored.
     * @param selectedIndex the index of the choice to select.
     */
    void setSelectedIndex(int selectedIndex) {
        // Out-of-range indexes change neither the flags nor selectedIndex.
        if (selectedIndex >= 0 && selectedIndex < list.size()) {
            // Single-choice mode clears every flag first, so only one stays selected.
            // Multiple-choice mode keeps earlier selections.
            if (!multipleChoice) {
                for (Choice choice : list) {
                    choice.selected = false;
                }
            }
            list.get(selectedIndex).selected = true;
            this.selectedIndex = selectedIndex;
        }
    }

    /**
     * Add a choice. The first added choice is marked as selected.
     *
     * @param name  display string of the choice
     * @param value internal string of the choice
     */
    public void add(String name, String value) {
        Choice choice = new Choice();
        choice.name = name;
        choice.value = value;
        // Marking the first choice keeps the flags in line with selectedIndex's default of 0.
        if (list.size() == 0) {
            choice.selected = true;
        }
        list.add(choice);
    }

    String[] getValues() {
        ArrayList<String> names = new ArrayList<String>(list.size());
        for (Choice choice : this.list) {
            names.add(choice.name);
        }
        String[] arr = new String[list.size()];
        names.toArray(arr);
        return arr;
    }

    /**
     * Get the selected internal value. by
     * default the single value of the selected index.
     *
     * @return the selected internal value.
     */
    public String getSelectedValue() {
        // Throws IndexOutOfBoundsException on an empty list. In multiple-choice mode this returns
        // only the most recently selected value.
        return list.get(selectedIndex).value;
    }

    /**
     * Set the selected value. Does not need to specific his
     * index in the list.
     * @param value the internal value of the choice to select.
     */
    public void setSelectedValue(String value) {
        // Flags are cleared before the search, so a value with no match leaves nothing flagged
        // while selectedIndex keeps its old value.
        if (!multipleChoice) {
            for (Choice choice : list) {
                choice.selected = false;
            }
        }
        // The loop does not stop at the first match. With duplicate values every match is flagged
        // and selectedIndex ends on the last one. A choice with a null value throws
        // NullPointerException here.
        for (int i = 0, size = list.size(); i < size; i++) {
            if (list.get(i).value.equals(value)) {
                list.get(i).selected = true;
                selectedIndex = i;
            }
        }
    }

    /**
     * Object presentation for each choice.
     */
    public static class Choice {
        /**
         * The choice presentation string to be displayed on the view.
         */
        String name;

        /**
         * The value string which is used internally to process data .
         */
        String value;

        /**
         * A flag marked that this choice is selected that is checked.
         * When single choice is allowed, then only one of the choices is allowed to be selected.
         */
        boolean selected = false;

    }
}
