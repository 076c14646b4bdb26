/*
 * Owns the single preview slot of the window. Selection, error and file-update notices all end in
 * showMessage or showPreview, and both go through setPane, which shuts down the previous
 * GenericPreview before the scroll pane displays the new panel. mSelectable records which item the
 * shown preview belongs to, and every message clears it, which is how fileUpdated tells whether a
 * changed file is still on screen. Pane switching happens on the event thread; callbacks that
 * arrive from other threads re-post themselves there.
 */
package com.ti.et.myfilesws.previewpane;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorHandlerEvent;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorListener;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionChangedEvent;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionListener;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.controller.MyFilesRefreshMgmt;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.view.DevicePreview;
import com.ti.et.myfilesws.previewpane.view.PreviewLB;
import com.ti.et.myfilesws.previewpane.view.PreviewMsgPanel;
import com.ti.et.myfilesws.previewpane.view.PreviewSupportedFile;
import com.ti.et.myfilesws.previewpane.view.PreviewUnsupportedFileAndFolder;
import com.ti.et.myfilesws.previewpane.web.WebPreview;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Shows the preview of the content pane selection in one scroll pane: the preview that fits
 * the selected item, or a message for an error, an empty or a multiple selection.
 */
public class PreviewPaneManager implements ContentPaneSelectionListener, ContentPaneErrorListener,
        MyFilesRefreshMgmt.FileUpdateListener {

    private static final Logger LOG = Logger.getLogger(PreviewPaneManager.class.getName());

    private static final String NO_ITEM_SELECTED = "preview.message.noItemSelected";

    private static final String MULTIPLE_ITEMS_SELECTED = "preview.message.multipleItemsSelected";

    private MyFilesApplication mApp;

    private JScrollPane mScrollPane;

    private JPanel mCurrentPane;

    private ISelectable mSelectable;

    public PreviewPaneManager(MyFilesApplication app) {
        mApp = app;
        mScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        mScrollPane.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UIManager.getColor("control")));
        mScrollPane.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Only real previews lay themselves out again on resize; message panels are left
                // as they are.
                if (mCurrentPane instanceof GenericPreview) {
                    ((GenericPreview) mCurrentPane).resizePreview();
                }
            }
        });
        // Starting with a message means mCurrentPane is never null once the constructor returns.
        showMessage(NO_ITEM_SELECTED);
    }

    /**
     * @return the component the working area lays out.
     */
    public JComponent getPanel() {
        return mScrollPane;
    }

    /**
     * @return the shown preview or message panel, never null.
     */
    public JPanel getCurrentPane() {
        return mCurrentPane;
    }

    /**
     * Shuts the shown preview down (closing its document) and shows the no-item message.
     */
    public void deleteCurrentPreview() {
        // The shutdown happens in setPane, which showMessage reaches.
        showMessage(NO_ITEM_SELECTED);
    }

    /**
     * Previews are built on the event thread, where a table refresh's selection or error is passed on;
     * a pane that is not shown does not set the preview.
     */
    public void contentPaneSelectionChanged(final ContentPaneSelectionChangedEvent event) {
        // Re-posting the same call keeps every Swing change, and every read or write of
        // mCurrentPane and mSelectable, on the event thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    contentPaneSelectionChanged(event);
                }
            });
            return;
        }
        // A selection from a table that is not on screen is dropped, so it cannot replace the
        // preview of the visible one.
        if (event.getSource() instanceof Component && !((Component) event.getSource()).isShowing()) {
            return;
        }
        ISelectable[] selection = event.getSelectionList();
        // Zero items gives the no-item message, more than one gives the multiple-items message
        // (three selected files show no file), and exactly one is previewed.
        if (selection.length == 0) {
            showMessage(NO_ITEM_SELECTED);
        } else if (selection.length > 1) {
            showMessage(MULTIPLE_ITEMS_SELECTED);
        } else {
            showPreview(selection[0]);
        }
    }

    public void contentPaneError(final ContentPaneErrorHandlerEvent event) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    contentPaneError(event);
                }
            });
            return;
        }
        // mSelectable is cleared as well, so file updates are ignored until something is previewed
        // again.
        showMessage(event.getMessageKey());
    }

    /**
     * Builds the preview again when the shown file changed, and clears it when it was deleted.
     */
    public void fileUpdated(final MyFilesRefreshMgmt.MyFilesRefreshEvent event, IFile[] files, FileTreeTable table) {
        // Read once into a local, because this may run off the event thread and the Runnable
        // compares against this snapshot.
        final ISelectable shown = mSelectable;
        if (shown == null || shown.getIFile() == null || files == null) {
            return;
        }
        String shownPath = shown.getIFile().getFullPath();
        for (IFile file : files) {
            // Matching is by full path string; the first match schedules the work and returns, so
            // duplicates in files are not posted twice.
            if (file != null && shownPath.equals(file.getFullPath())) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // If another item or a message replaced the preview before this ran, the
                        // identity check drops the stale update.
                        if (shown != mSelectable) {
                            return;
                        }
                        if (event == MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_DELETED) {
                            showMessage(NO_ITEM_SELECTED);
                        } else {
                            // Any event other than FILE_DELETED rebuilds the preview from the same
                            // selectable.
                            showPreview(shown);
                        }
                    }
                });
                return;
            }
        }
    }

    private void showMessage(String messageKey) {
        setPane(new PreviewMsgPanel(messageKey, mApp));
        mSelectable = null;
    }

    private void showPreview(ISelectable selectable) {
        GenericPreview preview = createPreview(selectable);
        if (preview == null) {
            // An item of the default type with no file gets the no-item message.
            showMessage(NO_ITEM_SELECTED);
            return;
        }
        LOG.fine("Previewing " + preview.getClass().getSimpleName());
        // the old preview is shut down before the new one opens its document
        showMessage(NO_ITEM_SELECTED);
        // This must follow the showMessage above, which nulls mSelectable.
        mSelectable = selectable;
        // init builds the panel before it enters the viewport; resizePreview runs once now and
        // again on each scroll-pane resize through the listener above.
        preview.init();
        setPane(preview);
        preview.resizePreview();
    }

    /**
     * Devices, web activities, lesson bundles and supported documents have their own previews;
     * folders, drives, links and other files share the generic one.
     */
    private GenericPreview createPreview(ISelectable selectable) {
        IFile file = selectable.getIFile();
        // Codes follow ISelectable: 4 device, 3 web, 2 link; 1 and any other value, including an
        // unset 0, fall through to the file checks.
        switch (selectable.getType()) {
            case 4:
                return new DevicePreview(mApp, mScrollPane, selectable);
            case 3:
                return new WebPreview(mApp, mScrollPane, selectable);
            case 2:
                return new PreviewUnsupportedFileAndFolder(mApp, mScrollPane, selectable);
            default:
                if (file == null) {
                    return null;
                }
                // Lesson bundles are tested before the supported-file check, so they always get
                // PreviewLB.
                if (file instanceof LessonBundleHostFile) {
                    return new PreviewLB(mApp, mScrollPane, selectable);
                }
                // A supported file that is also an NSpire OS file still gets the generic preview.
                if (mApp.getFileManager().isFileSupported(file) && !mApp.getFileManager().isNSpireOSFile(file)) {
                    return new PreviewSupportedFile(mApp, mScrollPane, selectable);
                }
                return new PreviewUnsupportedFileAndFolder(mApp, mScrollPane, selectable);
        }
    }

    private void setPane(JPanel pane) {
        // The outgoing preview is shut down before the new panel is installed, so two previews
        // never run at once.
        if (mCurrentPane instanceof GenericPreview) {
            ((GenericPreview) mCurrentPane).shutDownPreview();
        }
        mCurrentPane = pane;
        mScrollPane.setViewportView(pane);
        mScrollPane.validate();
        mScrollPane.repaint();
    }
}
