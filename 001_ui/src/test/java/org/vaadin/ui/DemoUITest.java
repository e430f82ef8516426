package org.vaadin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vaadin.ui.VerticalLayout;

import java.util.Collections;

import org.junit.Test;

public class DemoUITest {

    @Test
    public void legacyComboBoxTakesATypedNewItem() {
        DemoUI ui = new DemoUI();
        ui.init(null);
        LegacyComboBox combo = (LegacyComboBox) ((VerticalLayout) ui.getContent()).getComponent(0);

        // What the browser sends when a new value is typed and Enter is pressed.
        combo.changeVariables(combo, Collections.<String, Object>singletonMap("newitem", "apple"));

        assertTrue(combo.containsId("apple"));
        assertEquals("apple", combo.getValue());
    }
}
