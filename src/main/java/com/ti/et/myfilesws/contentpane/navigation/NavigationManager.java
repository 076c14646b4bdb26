package com.ti.et.myfilesws.contentpane.navigation;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.phoenix.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The back and forward history of the locations shown. Each entry remembers the view that showed
 * it; going back or forward hands the location to that view again.
 */
public class NavigationManager {

	private static final Logger LOG = Logger.getLogger(NavigationManager.class.getName());
	private static NavigationManager INSTANCE = null;

	private final List<INavigationDelegate> mDelegates = new ArrayList<INavigationDelegate>();
	private final List<Object> mLocations = new ArrayList<Object>();
	/**
	 * Index into both lists, which always have the same length; it is -1 while the history is
	 * empty.
	 */
	private int mIndex = -1;
	// Set while a location is replayed, so the views' own notices are not recorded again.
	private boolean mReplaying = false;

	private NavigationManager() {
	}

	public static synchronized NavigationManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new NavigationManager();
		}
		return INSTANCE;
	}

	public synchronized void addNavigationEntry(INavigationDelegate delegate, Object location) {
		if (mReplaying || delegate == null || location == null) {
			return;
		}
		// The same location from the same delegate again is not a new entry, so repeated
		// selections do not grow the history.
		if (mIndex >= 0 && mDelegates.get(mIndex) == delegate && location.equals(mLocations.get(mIndex))) {
			return;
		}
		// A new location drops the forward part of the history.
		while (mLocations.size() > mIndex + 1) {
			mLocations.remove(mLocations.size() - 1);
			mDelegates.remove(mDelegates.size() - 1);
		}
		mDelegates.add(delegate);
		mLocations.add(location);
		mIndex = mLocations.size() - 1;
		updateActions();
	}

	public synchronized boolean canGoBackward() {
		return mIndex > 0;
	}

	public synchronized boolean canGoForward() {
		return mIndex < mLocations.size() - 1;
	}

	public void goBackward() {
		if (canGoBackward()) {
			goTo(mIndex - 1);
		}
	}

	public void goForward() {
		if (canGoForward()) {
			goTo(mIndex + 1);
		}
	}

	private void goTo(int index) {
		INavigationDelegate delegate;
		Object location;
		// The delegate is called outside the lock, so it may call back into this manager. While
		// mReplaying is set, addNavigationEntry ignores those calls.
		synchronized (this) {
			mIndex = index;
			delegate = mDelegates.get(index);
			location = mLocations.get(index);
			mReplaying = true;
		}
		try {
			delegate.goToLocation(location);
		} catch (Exception e) {
			LOG.log(Level.WARNING, "Could not go to " + location, e);
		} finally {
			// In a finally block so that a failing delegate does not leave recording switched off
			// for good.
			synchronized (this) {
				mReplaying = false;
			}
		}
		updateActions();
	}

	/**
	 * Lets the current table refresh its back and forward actions.
	 */
	private void updateActions() {
		MyFilesApplication app = (MyFilesApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate("myfiles");
		// Does nothing while the application is not registered under "myfiles" or has no content
		// pane manager yet.
		if (app != null && app.getContentPaneManager() != null) {
			app.getContentPaneManager().getCurrentPane().getTreeTable().updateActionState();
		}
	}
}
