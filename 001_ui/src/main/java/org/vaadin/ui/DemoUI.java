package org.vaadin.ui;

import com.vaadin.annotations.Theme;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

/**
 * Vaadin loads styles from the VAADIN/themes folder with this exact name.
 */
@Theme("legacycombobox")
public class DemoUI extends UI {

    @Override
    protected void init(VaadinRequest request) {
        final VerticalLayout layout = new VerticalLayout();
        layout.setMargin(true);
        setContent(layout);

        LegacyComboBox combo = new LegacyComboBox();
        combo.setNewItemsAllowed(true);
        layout.addComponent(combo);

        // Uses the same new-items setting as the LegacyComboBox above.
        com.vaadin.ui.ComboBox stdCombo = new com.vaadin.ui.ComboBox();
        stdCombo.setNewItemsAllowed(true);
        layout.addComponent(stdCombo);
    }
}
