/*
 * Demo page that places a MultiRangePicker spanning 0 to 200 in steps of 10 beside its tristate
 * checkbox and shows the picker's state in two labels. Only two stretches start active, so the
 * other cells cannot be selected. Each selection change re-reads the merged ranges from getSlots
 * and prints the last event.
 */
package org.vaadin.ui.multirangepicker;

import com.vaadin.annotations.Theme;
import com.vaadin.annotations.VaadinServletConfiguration;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinServlet;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.annotation.WebServlet;

@SuppressWarnings("serial")
@Theme("multirangepicker")
public class DemoUI extends UI {

    /**
     * Mapped to every path with async support, so this servlet serves the demo UI for all
     * requests.
     */
    @WebServlet(value = "/*", asyncSupported = true)
    @VaadinServletConfiguration(productionMode = false, ui = DemoUI.class, widgetset = "org.vaadin.ui.multirangepicker.MultirangepickerWidgetset")
    public static class Servlet extends VaadinServlet {
    }

    @Override
    protected void init(VaadinRequest request) {
        VerticalLayout layout = new VerticalLayout();
        layout.setMargin(true);
        setContent(layout);

        layout.addComponent(new Label("Select ranges from 0 to 200 with step 10"));

        // These are range values, not cell indices: 10 to 90 activates cells 1 through 8, and 120
        // to 190 activates cells 12 through 18.
        List<Range> active = new ArrayList<Range>();
        active.add(new Range(10, 90));
        active.add(new Range(120, 190));

        HorizontalLayout pickerLayout = new HorizontalLayout();
        pickerLayout.setSpacing(true);
        final MultiRangePicker picker = new MultiRangePicker(0, 200, 10, active);
        pickerLayout.addComponents(picker, picker.getTristateCheckbox());
        layout.addComponent(pickerLayout);

        final Label selectedRanges = new Label();
        selectedRanges.setCaption("Selected ranges:");
        layout.addComponent(selectedRanges);

        final Label lastEvent = new Label();
        lastEvent.setCaption("Last event:");
        layout.addComponent(lastEvent);

        picker.addSelectionListener(new MultiRangePicker.SelectionListener() {
            public void onSelect(SelectEvent event) {
                StringBuilder ranges = new StringBuilder();
                for (Range range : picker.getSlots()) {
                    if (ranges.length() > 0) {
                        ranges.append(", ");
                    }
                    ranges.append(range.getStart()).append(" - ").append(range.getEnd());
                }
                selectedRanges.setValue(ranges.toString());
                // Event bounds arrive already converted to range values with an exclusive end, so
                // clicking the third cell shows "20 - 30 selected".
                lastEvent.setValue(event.getStart() + " - " + event.getEnd() + (event.isSelected() ? " selected" : " unselected"));
            }
        });
    }

}
