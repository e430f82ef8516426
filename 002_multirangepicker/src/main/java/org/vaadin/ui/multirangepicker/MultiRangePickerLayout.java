/*
 * Carries range selections from the client widget to the server by RPC and passes them, as cell
 * indices, to the listener supplied by MultiRangePicker.
 */
package org.vaadin.ui.multirangepicker;

import com.vaadin.ui.CssLayout;

import org.vaadin.ui.multirangepicker.client.MultiRangePickerLayoutServerRpc;

public class MultiRangePickerLayout extends CssLayout {

    private MultiRangePicker.SelectionListener selectEventListener;

    private MultiRangePickerLayoutServerRpc rpc = new MultiRangePickerLayoutServerRpc() {
        @Override
        public void selectEvent(int start, int end, boolean selected) {
            int count = getComponentCount();
            // Calls whose indices fall outside the current cells are dropped, so
            // layout.getComponent is only reached with valid indices.
            if (start < 0 || start >= count || end < 0 || end >= count) {
                return;
            }
            if (selectEventListener != null) {
                selectEventListener.onSelect(new SelectEvent(start, end, selected));
            }
        }
    };

    public MultiRangePickerLayout(MultiRangePicker.SelectionListener selectEventListener) {
        this.selectEventListener = selectEventListener;
        addStyleName("multirangepickerlayout");
        registerRpc(rpc);
    }

}
