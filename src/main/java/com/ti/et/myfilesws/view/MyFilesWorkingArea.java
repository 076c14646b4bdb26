package com.ti.et.myfilesws.view;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.controller.MyFilesRefreshMgmt;
import com.ti.et.myfilesws.previewpane.PreviewPaneManager;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The centre of the My Files perspective: the content pane with the preview pane beside it. The
 * preview follows the content pane's selection and error events.
 */
public class MyFilesWorkingArea extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Share of the width the content pane gets at first and when the area is resized.
	 */
	private static final double CONTENT_PANE_WEIGHT = 0.7;

	/**
	 * Least width of the preview pane: the widest preview's minimum (700) and the pane's border.
	 */
	private static final int PREVIEW_PANE_MIN_WIDTH = 704;

	private final ContentPaneManager mContentPaneManager;
	private final PreviewPaneManager mPreviewPaneManager;

	public MyFilesWorkingArea(MyFilesApplication app) {
		super(new BorderLayout());
		mContentPaneManager = new ContentPaneManager(app);
		mPreviewPaneManager = new PreviewPaneManager(app);
		// The preview pane follows selection, error and refresh events. Nothing here removes these
		// listeners.
		mContentPaneManager.addContentPaneSelectionListener(mPreviewPaneManager);
		mContentPaneManager.addContentPaneErrorListener(mPreviewPaneManager);
		MyFilesRefreshMgmt.getInstance().addListener(mPreviewPaneManager);

		// Height 0 bounds only the width. The split pane's divider will not shrink the preview
		// below 704 pixels.
		mPreviewPaneManager.getPanel().setMinimumSize(new Dimension(PREVIEW_PANE_MIN_WIDTH, 0));
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, mContentPaneManager.getPanel(),
				mPreviewPaneManager.getPanel());
		// The content pane gets 70% of any extra width. Growing by 100 pixels adds 70 to it and 30
		// to the preview.
		splitPane.setResizeWeight(CONTENT_PANE_WEIGHT);
		// No border, so the split pane adds no frame around the two panes.
		splitPane.setBorder(null);
		add(splitPane, BorderLayout.CENTER);
	}

	public ContentPaneManager getContentPaneManager() {
		return mContentPaneManager;
	}

	public PreviewPaneManager getPreviewPaneManager() {
		return mPreviewPaneManager;
	}
}
