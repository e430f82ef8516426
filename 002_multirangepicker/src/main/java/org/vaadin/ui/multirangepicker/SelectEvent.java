package org.vaadin.ui.multirangepicker;

/**
 * A run that was selected or unselected. Inside the picker start and end are inclusive cell
 * indexes; its listeners get values with an exclusive end.
 */
public class SelectEvent {

    private final int start;
    private final int end;
    private final boolean selected;

    public SelectEvent(int start, int end, boolean selected) {
        this.start = start;
        this.end = end;
        this.selected = selected;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public boolean isSelected() {
        return selected;
    }
}
