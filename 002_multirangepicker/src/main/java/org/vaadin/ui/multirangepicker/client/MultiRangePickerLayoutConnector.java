/*
 * Lets the user drag across the children of a CSS layout to mark or unmark a contiguous run of
 * them. Mouse down fixes the starting child index and whether the drag selects or clears. Mouse
 * move extends the end index and toggles the "selected" class on each child it crosses. Mouse up
 * or mouse out ends the drag and sends the sorted index range to the server.
 */
package org.vaadin.ui.multirangepicker.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.EventTarget;
import com.google.gwt.event.dom.client.MouseDownEvent;
import com.google.gwt.event.dom.client.MouseDownHandler;
import com.google.gwt.event.dom.client.MouseMoveEvent;
import com.google.gwt.event.dom.client.MouseMoveHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseUpEvent;
import com.google.gwt.event.dom.client.MouseUpHandler;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.Widget;
import com.vaadin.client.ui.VCssLayout;
import com.vaadin.client.ui.csslayout.CssLayoutConnector;
import com.vaadin.shared.ui.Connect;

import org.vaadin.ui.multirangepicker.MultiRangePickerLayout;

@Connect(MultiRangePickerLayout.class)
public class MultiRangePickerLayoutConnector extends CssLayoutConnector
		implements MouseMoveHandler, MouseDownHandler, MouseUpHandler, MouseOutHandler {

	/**
	 * True only between a mouse down and the next mouse up or mouse out; moves are ignored at
	 * other times.
	 */
	private boolean selecting = false;
	private boolean select = false;
	/**
	 * Child indices of the first and latest child in the drag; -1 when the element was not a
	 * direct child.
	 */
	private int start;
	private int end;

	public MultiRangePickerLayoutConnector() {
		VCssLayout widget = getWidget();
		widget.addDomHandler(this, MouseMoveEvent.getType());
		widget.addDomHandler(this, MouseDownEvent.getType());
		widget.addDomHandler(this, MouseOutEvent.getType());
		widget.addDomHandler(this, MouseUpEvent.getType());
	}

	@Override
	protected Widget createWidget() {
		return GWT.create(VCssLayout.class);
	}

	@Override
	public VCssLayout getWidget() {
		return (VCssLayout) super.getWidget();
	}

	@Override
	public void onMouseMove(MouseMoveEvent event) {
		if (!selecting) {
			return;
		}
		Element el = Element.as(event.getNativeEvent().getEventTarget());
		// Only direct children are restyled; those marked "inactive" never are and never move the
		// range end.
		if (el.hasClassName("inactive") || DOM.getChildIndex(getWidget().getElement(), el) < 0) {
			return;
		}

		updatePosition(event.getNativeEvent().getEventTarget());

		// A press outside every child leaves start at -1, so the first child reached becomes the
		// start.
		if (start < 0) {
			start = end;
		}

		if (select) {
			el.addClassName("selected");
		} else {
			el.removeClassName("selected");
		}
	}

	@Override
	public void onMouseDown(MouseDownEvent event) {
		// Stops the browser from starting its own text selection or drag while the pointer sweeps
		// across the children.
		event.preventDefault();
		
		selecting = true;
		Element el = Element.as(event.getNativeEvent().getEventTarget());
		
		// Pressing a child that is already selected makes the whole drag clear instead of select.
		select = !el.hasClassName("selected");
		
		start = DOM.getChildIndex(getWidget().getElement(), el);
		end = start;
	}

	@Override
	public void onMouseUp(MouseUpEvent event) {
		if (selecting) {
			selecting = false;
			updatePosition(event.getNativeEvent().getEventTarget());

			fireEvent(event.getNativeEvent().getEventTarget());
		}
	}

	@Override
	public void onMouseOut(MouseOutEvent event) {
		// Ends the drag with the range reached so far, without updating the end index.
		if (selecting) {
			selecting = false;
			fireEvent(event.getNativeEvent().getEventTarget());
		}
	}

	private void updatePosition(EventTarget et) {
		// A target that is not a direct child gives -1 and leaves the last valid end in place.
		int end = DOM.getChildIndex(getWidget().getElement(), Element.as(et));
		if (end >= 0) {
			this.end = end;
		}
	}

	private void fireEvent(EventTarget target) {
		// Nothing is sent when no child was ever pressed or reached.
		if (start < 0 || end < 0) {
			return;
		}
		
		// Sorts the pair, so a drag from index 5 back to 2 sends (2, 5, select).
		getRpcProxy(MultiRangePickerLayoutServerRpc.class).selectEvent(
				start < end ? start : end,start < end ? end : start, select);
	}
}
