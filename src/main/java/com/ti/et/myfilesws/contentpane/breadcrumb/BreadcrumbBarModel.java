package com.ti.et.myfilesws.contentpane.breadcrumb;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * The items of a breadcrumb bar, root first. Changing the items does not notify; callers fire
 * the path change themselves. The items are changed from worker threads and read on the event
 * thread, so every method is synchronized and getItems hands out a copy.
 */
public class BreadcrumbBarModel {

	private final List<BreadcrumbItem> items = new ArrayList<BreadcrumbItem>();
	private final EventListenerList listenerList = new EventListenerList();

	public BreadcrumbBarModel() {
	}

	/**
	 * Null leaves the bar empty. The elements are copied in, so later changes to path do not reach
	 * the model.
	 */
	public synchronized void replace(List<BreadcrumbItem> path) {
		items.clear();
		if (path != null) {
			items.addAll(path);
		}
	}

	/**
	 * @return the full path of the last item, or "" when there is none
	 */
	public synchronized String getCurrentPath() {
		// Also "" when the last item has no file, so callers never get null.
		if (items.isEmpty() || items.get(items.size() - 1).getIFile() == null) {
			return "";
		}
		return items.get(items.size() - 1).getIFile().getFullPath();
	}

	public synchronized List<BreadcrumbItem> getItems() {
		// A copy, so the event thread can iterate while a worker replaces the items.
		return new ArrayList<BreadcrumbItem>(items);
	}

	public synchronized int getItemCount() {
		return items.size();
	}

	public synchronized int indexOf(BreadcrumbItem item) {
		return items.indexOf(item);
	}

	public synchronized void removeLast() {
		// Does nothing on an empty bar.
		if (!items.isEmpty()) {
			items.remove(items.size() - 1);
		}
	}

	public void addPathListener(BreadcrumbPathListener l) {
		listenerList.add(BreadcrumbPathListener.class, l);
	}

	/**
	 * Not synchronized. Listeners run on the calling thread, over a snapshot of the registered
	 * listeners.
	 */
	public void firePathChanged(BreadcrumbPathEvent event) {
		for (BreadcrumbPathListener l : listenerList.getListeners(BreadcrumbPathListener.class)) {
			l.breadcrumbPathEvent(event);
		}
	}
}
