/*
 * Previews a lesson bundle: the right pane lists the bundle's entries in a LessonBundlePanel above
 * a details panel, and the left pane previews whichever entry is selected. A selection in the
 * entry table reaches lBPanelSelectionChanged, which either builds a SupportedFileImagePanel and
 * opens the entry in a document window (createNewWindow, then openFile queued on the Swing event
 * thread) or shows the entry in an ImagePanel. Supported entries that are not .tns are first
 * converted to a temporary file, tracked by convertedFile and mFilewasConverted so that the copy
 * is deleted when the next entry opens or when shutDownPreview runs. initDetailsAreaComponents
 * selects the first row and so fills mLeftPanel, which means initPreviewImageComponents must have
 * created that panel beforehand.
 */
package com.ti.et.myfilesws.previewpane.view;

import com.ti.eps.nav.host.FileUtils;
import com.ti.et.fileConversion.exports.IFileConversionAPI;
import com.ti.et.fileConversion.implementation.FileConversionAPI;
import com.ti.et.fileConversion.implementation.FileConversionAPIException;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.gui.LessonBundlePanel;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.myfilesws.previewpane.controller.PreviewNextPrevCardEvent;
import com.ti.et.myfilesws.previewpane.utils.DateFormater;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.CardResolution;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.utils.Filename;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Class PreviewLB.
 */
public class PreviewLB extends GenericPreview {

    /**
     * The Logger.
     */
    private static final Logger LOG = Logger.getLogger(PreviewLB.class.getName());

    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The m wnd.
     */
    private DocController mWnd;

    /**
     * The m right pane.
     */
    private JPanel mRightPane;

    /**
     * The m details panel.
     */
    private DetailsPanel mDetailsPanel;

    /**
     * The m preview image panel.
     */
    private SupportedFileImagePanel mPreviewImagePanel;

    /**
     * The m selected file.
     */
    private File mSelectedFile;

    /**
     * The m left panel.
     */
    private JPanel mLeftPanel;

    /**
     * The m current IfileSelected.
     */
    private IFile mCurrentIfileSelected;

    /**
     * The converted file.
     */
    private File convertedFile;

    /**
     * The m filewas converted.
     */
    private boolean mFilewasConverted;

    /**
     * The m LB file.
     */
    private ILessonBundleFile mLBFile;

    /**
     * The LB files panel.
     */
    private LessonBundlePanel LBFilesPanel;

    /**
     * The m app.
     */
    private MyFilesApplication mApp;

    /**
     * The Constant PREVIEW_MINIMUN_WIDTH.
     */
    private static final int PREVIEW_MINIMUN_WIDTH = 700;

    /**
     * The Constant PREVIEW_MINIMUN_HEIGHT.
     */
    private static final int PREVIEW_MINIMUN_HEIGHT = 400;

    /**
     * The Constant HEIGHT_PADDING_BETWEEN_COMPONENTS.
     */
    private static final int HEIGHT_PADDING_BETWEEN_COMPONENTS = 25;

    /**
     * The m image panel.
     */
    private ImagePanel mImagePanel;

    /**
     * Instantiates a new preview lb.
     * 
     * @param app
     *            the app
     * @param scrollPane
     *            the scroll pane that shows the preview
     * @param selectable
     *            the selectable
     */
    public PreviewLB(MyFilesApplication app, JScrollPane scrollPane, ISelectable selectable) {
        // mApp keeps the application typed as MyFilesApplication because this class calls
        // getParentApp, getMainFrame and getFileManager on it.
        super(app, scrollPane, selectable);
        mApp = app;
    }

    /*
     * (non-Javadoc)
     * @see com.ti.et.myfilesws.previewpane.GenericPreview#initActions()
     */
    public List<String> initActions() {
        super.initActions();
        // Inserts the two bundle actions at positions 1 and 2 of the base list, so the base list
        // must already hold at least one action; otherwise List.add throws
        // IndexOutOfBoundsException.
        this.supportedActions.add(1, "action.myfiles.addToLB");
        this.supportedActions.add(2, "action.myfiles.packageLB");
        return this.supportedActions;
    }

    /*
     * (non-Javadoc)
     * @see com.ti.et.myfilesws.previewpane.view.GenericPreview#
     * initDescriptionAreaComponents()
     */
    @Override
    public void initDescriptionAreaComponents() {

        // Do nothing.
    }

    /**
     * 
     * This method is used to initiate the Panel in the information area.
     */
    public void initDetailsAreaComponents() {

        LOG.finer("init info area components");
        mRightPane = new JPanel();
        mRightPane.setLayout(new BoxLayout(mRightPane, BoxLayout.Y_AXIS));
        mRightPane.setBackground(Color.white);
        // The bundle is opened from the full path of mIfile, and LessonBundlePXFactory builds the
        // entry table from it.
        mLBFile = new LessonBundleHostFile(mIfile.getFullPath());
        LBFilesPanel = LessonBundlePXFactory.getInstance().createLessonBundlePanel(mLBFile);
        LBFilesPanel.getFileTable().getSelectionModel()
                .addListSelectionListener(new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        // Adjusting events arrive while a selection is still changing, so only the
                        // final event of each change triggers a preview.
                        if (!e.getValueIsAdjusting()) {
                            int selectedColumn = LBFilesPanel.getFileTable().getSelectedColumn();
                            int selectedRow = LBFilesPanel.getFileTable().getSelectedRow();
                            // The selected column is passed on because lBPanelSelectionChanged
                            // only acts on column 0, where the entry's File sits.
                            lBPanelSelectionChanged(selectedRow, selectedColumn);
                        }
                    }
                });
        mRightPane.add(LBFilesPanel.getCollapsiblePane());
        mRightPane.add(Box.createVerticalStrut(5));

        // the modified date is not shown for device type 3
        boolean deviceMode = (mSelectable.getIFile().getDevice().getDeviceType() == 3);

        // Labels and values are parallel lists that DetailsPanel pairs by position, so both must
        // skip "dateModified" in device mode.
        List<String> fixedDetailLabels = new ArrayList<String>();
        fixedDetailLabels.add("nameOfFile");
        if (!deviceMode) {
            fixedDetailLabels.add("dateModified");
        }
        fixedDetailLabels.add("size");
        fixedDetailLabels.add("readOnly");

        List<String> fixedDetailValues = new ArrayList<String>();
        fixedDetailValues.add(mSelectable.getIFile().getDisplayName());
        // If the file layer throws part way, the values not read are shown empty, so each value
        // stays beside its label.
        try {
            if (!deviceMode) {
                fixedDetailValues.add(String.valueOf(DateFormater.formatDate(new Date(mSelectable
                        .getIFile().getModifiedDate()))));
            }
            // Bytes are rounded to whole KB and formatted with the default locale's grouping, e.g.
            // 1536 bytes gives 1.5, which rounds to 2, shown as "2 KB ".
            fixedDetailValues.add(new StringBuffer(NumberFormat.getInstance().format(
                    Math.round(mSelectable.getIFile().getSize() / 1024.00)))
                    .append(" KB ").toString());
            // The message key ends in "no" when the file is writable and "yes" otherwise.
            fixedDetailValues.add(mResourceManagement
                    .lookupMessage("preview.details.readOnly."
                            + (mIfile.isWritable() ? "no"
                                    : "yes")));
        } catch (FileManagementException e1) {
            LOG.log(Level.SEVERE, e1.getMessage(), e1);
            while (fixedDetailValues.size() < fixedDetailLabels.size()) {
                fixedDetailValues.add("");
            }
        }

        mDetailsPanel = new DetailsPanel(mResourceManagement, fixedDetailLabels, fixedDetailValues,
                mResourceManagement.lookupMessage("preview.detailsPanel.name"), mPopupListener,
                mPreviewFocusManager);
        mRightPane.add(mDetailsPanel);
        // The explicit call below previews the first entry regardless of column selection, because
        // the listener above only acts when column 0 is reported as selected.
        LBFilesPanel.getFileTable().getSelectionModel().setSelectionInterval(0, 0);
        lBPanelSelectionChanged(0, 0);
    }

    /**
     * This method is used to initiate the Panel in the left docker ie the
     * preview image.
     */
    public void initPreviewImageComponents() {

        // The left panel starts empty; lBPanelSelectionChanged replaces its content each time an
        // entry is selected.
        mLeftPanel = new JPanel();
        mLeftPanel.setLayout(new BoxLayout(mLeftPanel, BoxLayout.Y_AXIS));
        mLeftPanel.setBackground(Color.WHITE);

    }

    /**
     * This method is used to layout the preview components.
     */
    public void layoutComponents() {
        // The north panel from GenericPreview goes on top, the entry preview in the centre and the
        // entry list with details on the east side; all three init methods must have run, or add
        // receives null.
        add(mNorthPanel, BorderLayout.PAGE_START);
        add(mLeftPanel, BorderLayout.CENTER);
        add(mRightPane, BorderLayout.EAST);
        invalidate();
    }

    /**
     * This method is used to Kill the preview.
     */
    public void shutDownPreview() {
        // The document's dirty flag is cleared before closing so the preview window closes as
        // unmodified, and mWnd is nulled so a second shutdown skips the close.
        synchronized (this) {
            //
            // close current window
            //
            if (mWnd != null) {
                if (mWnd.getDocument() != null) {
                    mWnd.getDocument().setDirty(false);
                }
                mWnd.close();
                mWnd = null;
            }
        }
        //
        // delete converted file
        //
        if (mFilewasConverted) {
            // Only the temporary copy of the entry currently shown is deleted here; openFile
            // already deleted earlier copies.
            convertedFile.delete();
        }
        super.shutDownPreview();
    }

    /**
     * Create new window associated to doc.
     * 
     * @return true, if successful
     */
    private boolean createNewWindow() {

        // The window is created through the "nspire" delegate, with its card viewer sized to
        // ApplWrapper's card resolution and stripped of listeners and focusability.
        try {
            IDocumentApplication docApp = (IDocumentApplication) this.mApp.getParentApp()
                    .getAppDelegateManager().getDelegate("nspire");
            mWnd = new DocController(docApp, true);
            docApp.addWindow(mWnd);
            mWnd.setCardViewer();
            CardResolution cardResolution = ApplWrapper.getCardResolution();
            mWnd.getCardViewer().setPreferredSize(
                    new Dimension(cardResolution.getWidth(), cardResolution.getHeight()));
            mWnd.getCardViewer().removeListeners();
            mWnd.getCardViewer().setFocusable(false);
            mWnd.getDocumentMode().setDeviceMode(true);
            mWnd.getDocumentMode().setScaleValue(1.0);
            mWnd.getDocumentMode().unregisterListeners();
            LOG.finer("new NspireWindow created...");
            // The image panel's previous and next page actions are pointed at the new window, so
            // mPreviewImagePanel must already exist; lBPanelSelectionChanged creates it before
            // calling showPreview.
            mPreviewImagePanel.getPrevPageAction().setCurrentWnd(mWnd);
            mPreviewImagePanel.getNextPageAction().setCurrentWnd(mWnd);
            return true;
        } catch (Exception e) {
            // Any failure is logged and reported as false, and showPreview then opens nothing.
            LOG.log(Level.SEVERE, e.getMessage(), e);
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ti.et.myfilesws.previewpane.view.GenericPreview#resizePreview()
     */
    public void resizePreview() {
        super.resizePreview();
        validate();
    }

    /**
     * Open selected file in preview window.
     */
    private void showPreview() {

        if (createNewWindow()) {
            // openFile runs later on the Swing event thread, with the main frame showing a wait
            // cursor until it returns.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    mApp.getMainFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    openFile();
                    mApp.getMainFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            });
        }
    }

    /**
     * Open a doc in the preview window.
     */
    private void openFile() {

        // --- convert docs ---
        mSelectedFile = new File(mCurrentIfileSelected.getFullPath());
        // The progress bar advances 20, 40, 60, 80, 100 as the open moves through its steps; a
        // failure leaves it at the last value reached.
        LOG.finer("Opening Selected File...");
        mPreviewImagePanel.setProgressBarValue(20);

        Document doc = null;
        LOG.finer("Creating a new Doc");
        // The new Document is bound to mWnd, the window that createNewWindow has just built.
        doc = new Document((ADocumentApplication) mApp.getParentApp().getAppDelegateManager()
                .getDelegate("nspire"), mWnd, false);
        LOG.finer("Creating a new Doc DONE");
        // The previous entry's converted copy is no longer shown: its window was closed.
        if (mFilewasConverted) {
            convertedFile.delete();
            mFilewasConverted = false;
        }
        // Only supported entries that are not .tns are converted; a .tns entry skips conversion
        // and is opened in place.
        if (!Filename.getExtension(mSelectedFile).equals(".tns")
                && FileManagementFactory.getFileManagement().isFileSupported(mCurrentIfileSelected)) {
            FileUtils.createTmpFolder("TINspire ");

            IFileConversionAPI converter = FileConversionAPI.getInstance();
            // If conversion fails, the error is shown in place of the entry's pages.
            try {
                convertedFile = converter.convertFile(mSelectedFile);
                mFilewasConverted = true;
                // deleteOnExit removes the copy at JVM exit even if neither the next open nor
                // shutDownPreview deletes it.
                convertedFile.deleteOnExit();
            } catch (FileConversionAPIException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
                // The method returns here, so doc is never attached to the window.
                showErrorMessageCard(e.getMessage());
                return;
            }

        } else {
            // The entry is opened in place, and with mFilewasConverted false neither openFile nor
            // shutDownPreview will delete it.
            convertedFile = new File(mCurrentIfileSelected.getFullPath());
            mFilewasConverted = false;
        }

        // --- open doc ---
        try {
            LOG.finer("Initializing doc with file...");
            mPreviewImagePanel.setProgressBarValue(40);
            doc.initDocWithFile(convertedFile, true, true);
            mPreviewImagePanel.setProgressBarValue(60);
            LOG.finer("Initializing doc with file DONE...");
            mWnd.setDocument(doc);
            mWnd.activate();
            LOG.finer("Success Opening Selected File ...");
            mPreviewImagePanel.setProgressBarValue(80);
            // get num of cards in pres
            int numberOfVisibleCards = DocProperty.getProperty(mWnd.getExecContext().getId(), 1);
            // get current card num
            int currentCard = DocProperty.getProperty(mWnd.getExecContext().getId(), 4);
            // notify events
            PreviewNextPrevCardEvent aEvent = new PreviewNextPrevCardEvent(new Object(), 0,
                    currentCard, numberOfVisibleCards);
            // The image panel's iterator receives the current card and the visible-card count that
            // were read from the window's exec context.
            mPreviewImagePanel.getIterator().firePreviewNextPrevCardListener(aEvent);
            mPreviewImagePanel.setProgressBarValue(100);
            showImagePanel();
            // The repaint is queued so it runs after the card viewer handed over in showImagePanel
            // has been laid out.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    mPreviewImagePanel.repaint();
                }
            });
        } catch (Exception ex) {
            // Any failure while loading or activating the document shows the exception message as
            // an error card in place of the pages.
            LOG.finer("open document failed");
            showErrorMessageCard(ex.getMessage());
        }
    }

    /**
     * Load card for preview.
     */
    public void showImagePanel() {

        LOG.finer("showing preview image");
        try {
            // The window's card viewer is handed to the image panel for display; a failure is only
            // logged and the panel keeps its previous content.
            mPreviewImagePanel.setCardViewer(mWnd.getCardViewer());
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

    /**
     * Load error card.
     * 
     * @param errorMessage
     *            the error message
     */
    private void showErrorMessageCard(String errorMessage) {

        mPreviewImagePanel.showMessageCard(errorMessage);
    }

    /**
     * Gets the LB files panel.
     * 
     * @return the LB files panel
     */
    public JPanel getLBFilesPanel() {
        // Returns null until initDetailsAreaComponents has built the panel.
        return LBFilesPanel;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ti.et.myfilesws.previewpane.view.GenericPreview#setMinimunSize()
     */
    public void setMinimunSize() {
        // The minimum height is the sum of the three panels' preferred heights plus 25, floored at
        // 400, with a fixed width of 700. For example, 200 + 150 + 50 + 25 = 425 keeps 425, while
        // a sum of 300 becomes 400.
        int minHeight = (int) (LBFilesPanel.getPreferredSize().getHeight()
                + mDetailsPanel.getPreferredSize().getHeight() + mNorthPanel.getPreferredSize()
                .getHeight() + HEIGHT_PADDING_BETWEEN_COMPONENTS);
        setMinimumSize(new Dimension(PREVIEW_MINIMUN_WIDTH, PREVIEW_MINIMUN_HEIGHT > minHeight ? PREVIEW_MINIMUN_HEIGHT : minHeight));
    }

    /**
     * LB panel selection changed.
     * 
     * @param selectedRow
     *            the selected row
     * @param selectedColumn
     *            the selected column
     */
    private void lBPanelSelectionChanged(int selectedRow, int selectedColumn) {
        // Selections outside column 0, an empty selection (row -1) or a cell that does not hold a
        // File are ignored, so the previous preview stays.
        if (selectedColumn == 0
                && selectedRow != -1
                && LBFilesPanel.getFileTable().getValueAt(selectedRow, selectedColumn) instanceof File) {
            // A null result from hostFileFactory leaves the left panel unchanged.
            mCurrentIfileSelected = (FileManagementFactory.hostFileFactory(((File) LBFilesPanel
                    .getFileTable().getValueAt(selectedRow, selectedColumn)).getAbsolutePath()));
            if (mCurrentIfileSelected != null) {
                // A supported file that is not an OS file gets a full document preview; every
                // other entry falls back to ImagePanel.
                if (mApp.getFileManager().isFileSupported(mCurrentIfileSelected)
                        && !mApp.getFileManager().isNSpireOSFile(mCurrentIfileSelected)) {
                    // A fresh image panel is built for each selection, replacing the previous one
                    // in mLeftPanel.
                    mPreviewImagePanel = new SupportedFileImagePanel(mResourceManagement,
                            mMouseListener, mPopupListener, mApp, mPreviewFocusManager);
                    mLeftPanel.removeAll();
                    mLeftPanel.repaint();
                    mLeftPanel.add(mPreviewImagePanel);
                    mPreviewImagePanel.showProgressBar();

                    // The previous window is closed but mWnd is not nulled here; createNewWindow
                    // then replaces it.
                    if (mWnd != null) {
                        if (mWnd.getDocument() != null) {
                            mWnd.getDocument().setDirty(false);
                        }
                        // close current window
                        mWnd.close();
                    }
                    showPreview();

                    validate();
                } else {
                    // The ImagePanel fallback opens no document window, so the previous mWnd is
                    // left as it was.
                    mImagePanel = new ImagePanel(mResourceManagement, mSelectable, mMouseListener,
                            mPopupListener, mCurrentIfileSelected);
                    mImagePanel.init();
                    mLeftPanel.removeAll();
                    mLeftPanel.add(mImagePanel);
                    mLeftPanel.repaint();
                    validate();
                }
            }
        }
    }

}
