/*
 * Tests the picker through its public methods alone: setting and reading ranges, selecting cells
 * by index or all at once, and switching cells active or inactive. The text helper writes each
 * returned range as [start,end), so one string compares a whole result. The checkbox state and
 * isFilled are read back after changes to check that they follow the selection.
 */
package org.vaadin.ui.multirangepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

/**
 * The component's public calls, as another program uses them.
 */
public class MultiRangePickerTest {

    /**
     * An empty collection gives an empty string, which is how the tests check that nothing is
     * selected.
     */
    private static String text(Collection<Range> ranges) {
        StringBuilder res = new StringBuilder();
        for (Range range : ranges) {
            res.append('[').append(range.getStart()).append(',').append(range.getEnd()).append(')');
        }
        return res.toString();
    }

    @Test
    public void setRangesSelectsCellsAndUpdatesTheCheckbox() {
        MultiRangePicker picker = new MultiRangePicker(0, 100, 10);
        assertFalse(picker.isFilled());

        picker.setRanges(Arrays.asList(new Range(0, 100)));
        assertEquals("[0,100)", text(picker.getSlots()));
        assertTrue(picker.isFilled());
        assertEquals(TristateCheckbox.State.CHECKED, picker.getTristateCheckbox().getTristate());
    }

    @Test
    public void getSlotsJoinsRunsWithExclusiveEnds() {
        MultiRangePicker picker = new MultiRangePicker(100, 200, 10);
        picker.setRanges(Arrays.asList(new Range(110, 130), new Range(150, 160), new Range(180, 200)));
        assertEquals("[110,130)[150,160)[180,200)", text(picker.getSlots()));
    }

    @Test
    public void setSelectedTakesInclusiveCellIndexesAndNotifiesNoListener() {
        MultiRangePicker picker = new MultiRangePicker(0, 100, 10);
        // The list is final so that the anonymous listener below can add to it.
        final List<SelectEvent> events = new ArrayList<SelectEvent>();
        picker.addSelectionListener(new MultiRangePicker.SelectionListener() {
            public void onSelect(SelectEvent event) {
                events.add(event);
            }
        });

        // Cells 2 to 4 are inclusive indexes; with cells 10 wide from 0 they cover 20 up to (4 +
        // 1) * 10 = 50, hence [20,50).
        picker.setSelected(new SelectEvent(2, 4, true));
        assertEquals("[20,50)", text(picker.getSlots()));
        assertEquals(TristateCheckbox.State.SEMICHECKED, picker.getTristateCheckbox().getTristate());

        picker.setSelected(true);
        assertEquals("[0,100)", text(picker.getSlots()));
        picker.setSelected(false);
        assertEquals("", text(picker.getSlots()));
        assertFalse(picker.isFilled());
        // None of the setSelected calls reached the listener.
        assertTrue(events.isEmpty());
    }

    @Test
    public void setActiveDropsTheSelectionOfDeactivatedCells() {
        MultiRangePicker picker = new MultiRangePicker(0, 100, 10);
        picker.setSelected(true);

        // Deactivating cells 0 to 4 drops their selection, leaving [50,100); the checkbox stays
        // CHECKED because every cell still active is selected.
        picker.setActive(new SelectEvent(0, 4, false));
        assertEquals("[50,100)", text(picker.getSlots()));
        assertEquals(TristateCheckbox.State.CHECKED, picker.getTristateCheckbox().getTristate());
        // Selecting all again leaves inactive cells unselected.
        picker.setSelected(true);
        assertEquals("[50,100)", text(picker.getSlots()));

        // The reactivated cells come back unselected, so only part of the active cells is selected
        // and the checkbox turns SEMICHECKED.
        picker.setActive(new SelectEvent(0, 4, true));
        assertEquals(TristateCheckbox.State.SEMICHECKED, picker.getTristateCheckbox().getTristate());
    }
}
