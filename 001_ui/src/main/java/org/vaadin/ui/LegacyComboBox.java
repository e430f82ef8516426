package org.vaadin.ui;

import com.vaadin.ui.ComboBox;

/**
 * The combo box that DemoUI shows beside the standard one.
 */
public class LegacyComboBox extends ComboBox {
}
