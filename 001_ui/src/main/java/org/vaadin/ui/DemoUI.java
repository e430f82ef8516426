/*
 * Shows a LegacyComboBox above a standard Vaadin ComboBox in one margined vertical layout, both
 * set to accept typed new items, so the two can be compared under the same setting.
 */
package org.vaadin.ui;

import com.vaadin.annotations.Theme;
import com.vaadin.annotations.VaadinServletConfiguration;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinServlet;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import javax.servlet.annotation.WebServlet;

@Theme("legacycombobox")
public class DemoUI extends UI {

    /**
     * Serves this UI for every request path, with production mode off.
     */
    @WebServlet(value = "/*", asyncSupported = true)
    @VaadinServletConfiguration(productionMode = false, ui = DemoUI.class)
    public static class Servlet extends VaadinServlet {
    }

    @Override
    protected void init(VaadinRequest request) {
        final VerticalLayout layout = new VerticalLayout();
        layout.setMargin(true);
        setContent(layout);

        LegacyComboBox combo = new LegacyComboBox();
        combo.setNewItemsAllowed(true);
        layout.addComponent(combo);

        // Same setup as the combo above, for comparison.
        ComboBox stdCombo = new ComboBox();
        stdCombo.setNewItemsAllowed(true);
        layout.addComponent(stdCombo);
    }
}
