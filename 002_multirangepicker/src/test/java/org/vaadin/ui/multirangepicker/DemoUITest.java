/*
 * Tests the multi range picker demo by building its UI, finding the cell layout, the tristate
 * checkbox and two labels by their positions in the layout tree, and sending cell clicks and drag
 * selections through the server RPCs the browser would call. startDemo runs before each test, so
 * each test starts from a fresh UI with nothing selected. Results are read back from the label
 * texts and the checkbox state, so these tests depend on the demo's component order and its label
 * formats.
 */
package org.vaadin.ui.multirangepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.vaadin.server.ClientConnector;
import com.vaadin.server.ServerRpcManager;
import com.vaadin.server.ServerRpcManager.RpcInvocationException;
import com.vaadin.server.ServerRpcMethodInvocation;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.shared.communication.ServerRpc;
import com.vaadin.shared.ui.csslayout.CssLayoutServerRpc;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import org.junit.Before;
import org.junit.Test;
import org.vaadin.ui.multirangepicker.client.MultiRangePickerLayoutServerRpc;

/**
 * Drives the demo as the browser does: through the RPCs that its components register.
 */
public class DemoUITest {

    private CssLayout cells;
    private TristateCheckbox checkbox;
    private Label selectedRanges;
    private Label lastEvent;

    @Before
    public void startDemo() {
        DemoUI ui = new DemoUI();
        ui.init(null);
        // The indexes are fixed by the demo: child 1 holds the picker and its checkbox side by
        // side, and children 2 and 3 are the labels, so reordering DemoUI breaks every test here.
        VerticalLayout layout = (VerticalLayout) ui.getContent();
        HorizontalLayout pickerLayout = (HorizontalLayout) layout.getComponent(1);
        // The picker's first child is the layout of cells, and click reaches each cell by its
        // index in it.
        cells = (CssLayout) ((MultiRangePicker) pickerLayout.getComponent(0)).iterator().next();
        checkbox = (TristateCheckbox) pickerLayout.getComponent(1);
        selectedRanges = (Label) layout.getComponent(2);
        lastEvent = (Label) layout.getComponent(3);
    }

    /**
     * Applies an RPC call the way the server applies the browser's.
     */
    private static void call(ClientConnector target, Class<? extends ServerRpc> rpc, String method, Object... parameters) {
        ServerRpcMethodInvocation invocation = new ServerRpcMethodInvocation(null, rpc, method, parameters.length);
        invocation.setParameters(parameters);
        try {
            // applyInvocation finds the implementation that the target registered for this RPC
            // interface and calls the named method with the given parameters.
            ServerRpcManager.applyInvocation(target, invocation);
        } catch (RpcInvocationException e) {
            // Rethrowing as an unchecked AssertionError fails the test with the cause kept, and
            // spares every test from declaring the checked exception.
            throw new AssertionError(e);
        }
    }

    private void click(int cell) {
        // The click goes to the cell component itself, with default mouse details and no clicked
        // child.
        call(cells.getComponent(cell), CssLayoutServerRpc.class, "layoutClick", new MouseEventDetails(), null);
    }

    private void drag(int start, int end, boolean select) {
        // start and end are inclusive cell indexes, as SelectEvent uses inside the picker: drag(4,
        // 7, true) covers cells 4 to 7, which the label shows as 40 - 80.
        call(cells, MultiRangePickerLayoutServerRpc.class, "selectEvent", start, end, select);
    }

    @Test
    public void clickTogglesAnActiveCell() {
        click(2);
        // Cell 2 shows as 20 - 30, so each cell spans 10 values counted from 0.
        assertEquals("20 - 30 selected", lastEvent.getValue());
        assertEquals("20 - 30", selectedRanges.getValue());
        assertEquals(TristateCheckbox.State.SEMICHECKED, checkbox.getTristate());

        click(2);
        assertEquals("20 - 30 unselected", lastEvent.getValue());
        assertEquals("", selectedRanges.getValue());
        assertEquals(TristateCheckbox.State.UNCHECKED, checkbox.getTristate());
    }

    @Test
    public void clickOnAnInactiveCellSelectsNothing() {
        // Cell 0 is expected to be inactive: the click must fire no event and leave the cell
        // without the selected style.
        click(0);
        assertEquals("", lastEvent.getValue());
        assertFalse(cells.getComponent(0).getStyleName().contains("selected"));
    }

    @Test
    public void dragSelectsAndDeselectsARun() {
        drag(4, 7, true);
        assertEquals("40 - 80 selected", lastEvent.getValue());
        assertEquals("40 - 80", selectedRanges.getValue());

        drag(5, 6, false);
        assertEquals("50 - 70 unselected", lastEvent.getValue());
        assertEquals("40 - 50, 70 - 80", selectedRanges.getValue());
    }

    @Test
    public void dragSkipsInactiveCellsAndDropsIndexesOutsideTheCells() {
        // Only cells 1 to 8 and 12 to 18 end up selected, so cells 0, 9, 10, 11 and 19 are
        // inactive; the checkbox reads CHECKED because every active cell is selected.
        drag(0, 19, true);
        assertEquals("10 - 90, 120 - 190", selectedRanges.getValue());
        assertEquals(TristateCheckbox.State.CHECKED, checkbox.getTristate());

        // Each of these calls reaches past cells 0 to 19, and the assertions expect neither the
        // selection nor the last event to change, so the whole call is ignored rather than
        // clipped.
        drag(-1, 3, false);
        drag(18, 20, false);
        assertEquals("0 - 200 selected", lastEvent.getValue());
        assertEquals("10 - 90, 120 - 190", selectedRanges.getValue());
    }

    @Test
    public void checkboxSelectsAndClearsEveryActiveCell() {
        click(3);
        checkbox.setValue(true);
        assertEquals("0 - 200 selected", lastEvent.getValue());
        assertEquals("10 - 90, 120 - 190", selectedRanges.getValue());
        assertEquals(TristateCheckbox.State.CHECKED, checkbox.getTristate());

        click(3);
        assertEquals(TristateCheckbox.State.SEMICHECKED, checkbox.getTristate());
        assertFalse(checkbox.getValue());

        // The checkbox already reads false, so setting false alone would be no value change;
        // setting true first makes the false a change that clears the cells.
        checkbox.setValue(true);
        checkbox.setValue(false);
        assertEquals("0 - 200 unselected", lastEvent.getValue());
        assertEquals("", selectedRanges.getValue());
        assertEquals(TristateCheckbox.State.UNCHECKED, checkbox.getTristate());
    }
}
