/*
 * Adds a third SEMICHECKED state to the boolean CheckBox, kept in the state field and in a
 * lowercase style name matching the enum constant. Any value change resets the state to CHECKED or
 * UNCHECKED from the boolean. setState sets the state without touching the value.
 */
package org.vaadin.ui.multirangepicker;

import com.vaadin.data.Property;
import com.vaadin.ui.CheckBox;

import java.util.Locale;

public class TristateCheckbox extends CheckBox {

    public enum State {

        UNCHECKED, CHECKED, SEMICHECKED
    }

    private State state;

    public TristateCheckbox(State state) {
        super(null, state == State.CHECKED);
        this.state = state;
        addStyleName("tristatecheckbox");
        // Locale.ENGLISH keeps the style names the same under any default locale.
        addStyleName(state.toString().toLowerCase(Locale.ENGLISH));

        addValueChangeListener(new Property.ValueChangeListener() {
            public void valueChange(Property.ValueChangeEvent event) {
                changeStyle();
            }
        });
    }

    public void setState(State state) {
        this.state = state;
        removeStyles();
        addStyleName(state.toString().toLowerCase(Locale.ENGLISH));
    }

    public State getTristate() {
        return state;
    }

    private void changeStyle() {
        removeStyles();
        state = booleanValue() ? State.CHECKED : State.UNCHECKED;
        addStyleName(state.toString().toLowerCase(Locale.ENGLISH));
    }

    private void removeStyles() {
        for (State state : State.values()) {
            removeStyleName(state.toString().toLowerCase(Locale.ENGLISH));
        }
    }
}
