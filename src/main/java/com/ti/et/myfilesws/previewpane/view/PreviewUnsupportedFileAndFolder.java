/*
 * Builds a preview for items with no document rendering: an image panel in the centre and a
 * details panel on the east, below the generic preview's north panel. The init hooks create these
 * panels, and layoutComponents adds them, so it relies on those hooks having run first. The
 * details are two parallel lists of label keys and values. A drive shows its type, total size and
 * free space; another file shows its modified date and size; an item with no file shows only its
 * name.
 */
package com.ti.et.myfilesws.previewpane.view;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.GenericDrive;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.myfilesws.previewpane.utils.DateFormater;
import com.ti.et.myfilesws.previewpane.utils.FileSystemUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Preview of what has no document preview: a folder, a drive, an unsupported file, a file on a
 * handheld or a link. Shows the item's image and its details.
 */
public class PreviewUnsupportedFileAndFolder extends GenericPreview {

    private static final long serialVersionUID = -8129874001558630370L;

    private static final Logger LOG = Logger.getLogger(PreviewUnsupportedFileAndFolder.class.getName());

    private static final int PREVIEW_MINIMUN_WIDTH = 500;
    private static final int PREVIEW_MINIMUN_HEIGHT = 350;

    private JPanel mRightPane;
    private DetailsPanel mDetailsPanel;
    private ImagePanel mImagePanel;

    public PreviewUnsupportedFileAndFolder(MyFilesApplication application, JScrollPane scrollPane,
            ISelectable selectable) {
        super(application, scrollPane, selectable);
        // When the superclass gives no file name, a link's name text is used instead, so the name
        // row is not blank.
        if (mFileName == null && selectable.getLink() != null) {
            mFileName = selectable.getLink().getNameText();
        }
    }

    /**
     * A link has no device, which the generic action list needs: it offers opening the link.
     */
    @Override
    public List<String> initActions() {
        // With a device, the superclass's action list applies; otherwise the list holds only the
        // open-link action and is also stored in supportedActions.
        if (mIDevice != null) {
            return super.initActions();
        }
        supportedActions = new ArrayList<String>();
        supportedActions.add("action.myfiles.myLinks.openLink");
        return supportedActions;
    }

    @Override
    public void initDescriptionAreaComponents() {
        // no components here
    }

    @Override
    public void initPreviewImageComponents() {
        mImagePanel = new ImagePanel(mResourceManagement, mSelectable, mMouseListener, mPopupListener);
        mImagePanel.init();
    }

    @Override
    public void initDetailsAreaComponents() {
        mRightPane = new JPanel(new BorderLayout());
        mRightPane.setBackground(Color.white);
        List<String> labels = new ArrayList<String>();
        List<String> values = new ArrayList<String>();
        // The name row always comes first; a null name is stored as an empty value.
        addDetail(labels, values, "nameOfFile", mFileName);
        if (mIfile != null) {
            // A path that resolves to a drive shows drive details instead of file details.
            GenericDrive drive = FileSystemUtil.getGenericDrive(mIfile.getFullPath());
            if (drive != null) {
                addDetail(labels, values, "handHeldType", drive.getType(mResourceManagement));
                addDetail(labels, values, "size", drive.getTotalSize());
                addDetail(labels, values, "availableSpace", drive.getFreeSpace());
            } else {
                addFileDetails(labels, values, mIfile);
            }
        }
        // Labels and values are paired by index, so they must stay the same length; addDetail adds
        // to both at once for that reason.
        mDetailsPanel = new DetailsPanel(mResourceManagement, labels, values,
                mResourceManagement.lookupMessage("preview.detailsPanel.name"), mPopupListener, mPreviewFocusManager);
        mRightPane.add(mDetailsPanel, BorderLayout.PAGE_START);
    }

    /**
     * Modified date (not for handheld files, which have none) and, for files, the size in KB.
     */
    private void addFileDetails(List<String> labels, List<String> values, IFile file) {
        try {
            if (file.getDevice().getDeviceType() != 3) {
                addDetail(labels, values, "dateModified", DateFormater.formatDate(new Date(file.getModifiedDate())));
            }
            if (file.isFile()) {
                // Bytes are rounded to the nearest KB: 1536 bytes is 1.5 and becomes 2, 511 bytes
                // becomes 0. NumberFormat then adds the locale's grouping, so 12345 shows as
                // "12,345" in English.
                long sizeKB = Math.round(file.getSize() / 1024.0);
                addDetail(labels, values, "size", NumberFormat.getInstance().format(sizeKB) + " KB ");
            }
        } catch (FileManagementException e) {
            LOG.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    private void addDetail(List<String> labels, List<String> values, String label, String value) {
        labels.add(label);
        // A null value becomes an empty string, so the details panel never receives null.
        values.add(value == null ? "" : value);
    }

    @Override
    public void layoutComponents() {
        add(mNorthPanel, BorderLayout.PAGE_START);
        add(mImagePanel, BorderLayout.CENTER);
        // BorderLayout gives the details their preferred width on the east, and the image takes
        // the remaining centre space.
        add(mRightPane, BorderLayout.EAST);
        validate();
    }

    @Override
    public void resizePreview() {
        // validate lays the panels out again at the size the superclass has just set.
        super.resizePreview();
        validate();
    }

    @Override
    public void setMinimunSize() {
        // The preview cannot shrink below 500 by 350 pixels.
        setMinimumSize(new Dimension(PREVIEW_MINIMUN_WIDTH, PREVIEW_MINIMUN_HEIGHT));
    }
}
