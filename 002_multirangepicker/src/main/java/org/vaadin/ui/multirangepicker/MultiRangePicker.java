/*
 * Splits the span from globalStart to globalEnd into cells of granularity width and lets users
 * toggle them. Clicks on a cell, or selections sent from the client through
 * MultiRangePickerLayout, change each cell's selected style, recompute the TristateCheckbox and
 * notify listeners. Cells are addressed by index internally, and fireEvent converts outgoing
 * events to range values. Two suppress flags stop the checkbox and the cells from updating each
 * other in a loop.
 */
package org.vaadin.ui.multirangepicker;

import com.vaadin.data.Property;
import com.vaadin.event.LayoutEvents;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.CustomComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MultiRangePicker extends CustomComponent {

    private int globalStart;
    private int globalEnd;
    private int granularity;

    private List<SelectionListener> selectionListeners = new ArrayList<SelectionListener>();

    private CssLayout layout;

    private TristateCheckbox tristateCheckbox;

    /**
     * suppressUpdateCheckbox keeps a checkbox click's value from being recomputed while it is
     * applied. suppressCheckboxClick makes onCheckboxClick ignore the values that updateCheckbox
     * writes into the checkbox.
     */
    private boolean suppressUpdateCheckbox = false;
    private boolean suppressCheckboxClick = false;

    public MultiRangePicker(int start, int end, int granularity) {
        this(start, end, granularity, null);
    }

    public MultiRangePicker(int start, int end, int granularity, Collection<Range> activeRanges) {
        this.globalStart = start;
        this.globalEnd = end;
        this.granularity = granularity;

        addStyleName("multirangepicker");
        setSizeUndefined();

        // Receives cell indices from the client and applies the selection first, so the checkbox
        // is current before fireEvent converts and forwards the event.
        layout = new MultiRangePickerLayout(new MultiRangePicker.SelectionListener() {
            @Override
            public void onSelect(SelectEvent event) {
                MultiRangePicker.this.setSelected(event);
                MultiRangePicker.this.fireEvent(event);
            }

        });
        setCompositionRoot(layout);

        // There is one cell per step, so 0 to 200 with step 10 gives 20 cells, and granularity
        // must be positive for this loop to end. Without active ranges every cell starts active.
        // Otherwise all cells start inactive and only the listed ranges are enabled below.
        for (int i = globalStart; i < globalEnd; i += granularity) {
            layout.addComponent(createCell(activeRanges == null));
        }
        if (activeRanges != null) {
            for (Range availSlot : activeRanges) {
                for (int i = availSlot.getStart(); i < availSlot.getEnd(); i += granularity) {
                    ((Cell) layout.getComponent(getCellIndex(i))).setActive(true);
                }
            }
        }
        tristateCheckbox = new TristateCheckbox(TristateCheckbox.State.UNCHECKED);
        updateCheckbox();
        tristateCheckbox.addValueChangeListener(new Property.ValueChangeListener() {
            public void valueChange(Property.ValueChangeEvent event) {
                MultiRangePicker.this.onCheckboxClick();
            }
        });
    }

    protected Cell createCell(boolean active) {
        return new Cell(active);
    }

    /**
     * Only adds to the selection: other cells keep their state and inactive cells ignore it. With
     * step 10, the range 20 to 40 selects cells 2 and 3.
     */
    public void setRanges(Collection<Range> ranges) {
        for (Range definedSlot : ranges) {
            for (int i = definedSlot.getStart(); i < definedSlot.getEnd(); i += granularity) {
                ((Cell) layout.getComponent(getCellIndex(i))).setSelected(true);
            }
        }
        updateCheckbox();
    }

    /**
     * Merges runs of selected cells into ranges with exclusive ends, and a run that reaches the
     * last cell closes at globalEnd. With step 10, selected cells 1, 2 and 5 give 10 - 30 and 50 -
     * 60.
     */
    public Collection<Range> getSlots() {
        List<Range> res = new ArrayList<Range>();
        Range currentSlot = null;
        Cell cell;
        for (int i = globalStart; i < globalEnd; i += granularity) {
            cell = (Cell) layout.getComponent(getCellIndex(i));
            if (currentSlot == null && cell.isSelected()) {
                currentSlot = new Range(i, 0);
            } else if (currentSlot != null && !cell.isSelected()) {
                currentSlot.setEnd(i);
                res.add(currentSlot);
                currentSlot = null;
            }
        }
        if (currentSlot != null) {
            currentSlot.setEnd(globalEnd);
            res.add(currentSlot);
        }
        return res;
    }

    public void addSelectionListener(MultiRangePicker.SelectionListener selectionListener) {
        selectionListeners.add(selectionListener);
    }

    public TristateCheckbox getTristateCheckbox() {
        return tristateCheckbox;
    }

    /**
     * Updates are suppressed here so the checkbox keeps the value the user just chose. The event
     * spans cell 0 to the last cell, which fireEvent turns into globalStart through the end of the
     * last cell.
     */
    private void onCheckboxClick() {
        if (suppressCheckboxClick) {
            return;
        }
        suppressUpdateCheckbox = true;
        boolean selected = tristateCheckbox.booleanValue();
        setSelected(selected);
        suppressUpdateCheckbox = false;
        fireEvent(new SelectEvent(0, layout.getComponentCount() - 1, selected));
    }

    /**
     * Looks only at active cells. If all of them are selected the result is CHECKED, if none are
     * selected or there are no active cells it is UNCHECKED, and a mix gives SEMICHECKED with
     * value false. For example, selected, selected, unselected moves the state from CHECKED to
     * SEMICHECKED.
     */
    private void updateCheckbox() {
        if (suppressUpdateCheckbox) {
            return;
        }
        suppressUpdateCheckbox = true;
        suppressCheckboxClick = true;

        TristateCheckbox.State state = null;

        // Each setValue fires the checkbox's style listener and the picker's click listener, which
        // returns at once here. The final setState replaces the style left by those value changes.
        tristateCheckbox.setValue(false);
        for (Component component : layout) {
            Cell cell = (Cell) component;
            if (cell.isActive()) {
                if (cell.isSelected()) {
                    if (state == null) {
                        state = TristateCheckbox.State.CHECKED;
                        tristateCheckbox.setValue(true);
                    } else if (state == TristateCheckbox.State.UNCHECKED) {
                        state = TristateCheckbox.State.SEMICHECKED;
                    }
                } else {
                    if (state == null) {
                        state = TristateCheckbox.State.UNCHECKED;
                    } else if (state == TristateCheckbox.State.CHECKED) {
                        state = TristateCheckbox.State.SEMICHECKED;
                        tristateCheckbox.setValue(false);
                    }
                }
            }
        }
        tristateCheckbox.setState(state == null ? TristateCheckbox.State.UNCHECKED : state);
        suppressUpdateCheckbox = false;
        suppressCheckboxClick = false;
    }

    /**
     * Takes cell indices, as the layout delivers them, and both bounds are inclusive.
     */
    public void setSelected(SelectEvent event) {
        for (int i = event.getStart(); i <= event.getEnd(); i++) {
            ((Cell) layout.getComponent(i)).setSelected(event.isSelected());
        }
        updateCheckbox();
    }

    public void setSelected(boolean selected) {
        for (Component component : layout) {
            if (component instanceof Cell) {
                ((Cell) component).setSelected(selected);
            }
        }
        updateCheckbox();

    }

    /**
     * The event's selected flag is used as the active flag.
     */
    public void setActive(SelectEvent event) {
        for (int i = event.getStart(); i <= event.getEnd(); i++) {
            ((Cell) layout.getComponent(i)).setActive(event.isSelected());
        }
        updateCheckbox();
    }

    public boolean isFilled() {
        return !TristateCheckbox.State.UNCHECKED.equals(tristateCheckbox.getTristate());
    }

    /**
     * Uses integer division: with globalStart 0 and step 10, the value 45 maps to cell 4.
     */
    private int getCellIndex(int startMinute) {
        return (startMinute - globalStart) / granularity;
    }

    private int getRangeValue(int cellIndex) {
        return cellIndex * granularity + globalStart;
    }

    /**
     * Each listener gets a fresh event with the end moved one cell on, so it is exclusive: cells 2
     * to 3 with step 10 become 20 to 40.
     */
    private void fireEvent(final SelectEvent event) {
        for (final MultiRangePicker.SelectionListener selectionListener : selectionListeners) {
            selectionListener.onSelect(new SelectEvent(getRangeValue(event.getStart()), getRangeValue(event.getEnd() + 1), event.isSelected()));
        }
    }

    public interface SelectionListener {

        void onSelect(SelectEvent event);
    }

    /**
     * The selected state exists only as the selected style name, which isSelected reads back.
     */
    public class Cell extends CssLayout {

        private boolean active = false;

        public Cell(boolean active) {
            this.active = active;
            addStyleName(getCellStyle());
            if (!active) {
                addStyleName("inactive");
            }
            addLayoutClickListener(new LayoutEvents.LayoutClickListener() {
                @Override
                public void layoutClick(LayoutEvents.LayoutClickEvent event) {
                    onClick();
                }
            });
        }

        public String getCellStyle() {
            return "cell";
        }

        public String getSelectedCellStyle() {
            return "selected";
        }

        public boolean isActive() {
            return active;
        }

        /**
         * Deactivating also removes the selected style, so an inactive cell never counts in
         * getSlots or updateCheckbox.
         */
        public void setActive(boolean active) {
            this.active = active;
            if (active) {
                removeStyleName("inactive");
            } else {
                removeStyleName(getSelectedCellStyle());
                addStyleName("inactive");
            }
        }

        public void setSelected(boolean selected) {
            if (!isActive()) {
                return;
            }
            if (selected) {
                addStyleName(getSelectedCellStyle());
            } else {
                removeStyleName(getSelectedCellStyle());
            }
        }

        /**
         * Toggles an active cell and reports a one-cell event by its index, so index 3 with step
         * 10 becomes 30 to 40.
         */
        private void onClick() {
            if (!isActive()) {
                return;
            }
            boolean selected = !isSelected();
            setSelected(selected);
            MultiRangePicker.this.updateCheckbox();
            int index = MultiRangePicker.this.layout.getComponentIndex(Cell.this);
            // Qualified so the picker's listeners are notified, not the layout's inherited fireEvent
            MultiRangePicker.this.fireEvent(new SelectEvent(index, index, selected));
        }

        private boolean isSelected() {
            return getStyleName().contains("selected");
        }
    }
}
