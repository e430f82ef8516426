/*
 * Client-to-server call carrying a child index range and the select-or-clear flag.
 */
package org.vaadin.ui.multirangepicker.client;

import com.vaadin.shared.communication.ServerRpc;

public interface MultiRangePickerLayoutServerRpc extends ServerRpc {
	void selectEvent(int start, int end, boolean select);
}
