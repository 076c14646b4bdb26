/*
 * Starts a drag of a content table's selected files when the platform's default drag gesture
 * recognizer reports a gesture on that table. The constructor registers the instance with the
 * recognizer, and dragGestureRecognized collects the non-null selected files, records them on the
 * table and hands them to the drag source as one transferable. The source-side callbacks do
 * nothing.
 */
package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.DnD.TransferableObject;
import com.ti.et.fileManagement.exports.IFile;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Drags the files selected in a content table, in the flavour the drop targets accept.
 */
public class TableDragSource implements DragGestureListener, DragSourceListener {

    protected static final Logger LOG = Logger.getLogger(TableDragSource.class.getName());
    protected GenericTreeTable mTable;

    public TableDragSource(GenericTreeTable table, int actions) {
        mTable = table;
        // The recognizer is attached to the table with the given actions; without this call no
        // gesture reaches this listener.
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(table, actions, this);
    }

    public void dragGestureRecognized(DragGestureEvent dge) {
        // No drag starts while a cell is being renamed, or when the row type the table shows
        // disables drag and drop, as the My Content rows do.
        if (mTable.isEditing() || !mTable.getTableModel().getObject().isDnDEnabled()) {
            return;
        }
        List<IFile> files = new ArrayList<IFile>();
        for (IFile f : mTable.getSelectedFiles()) {
            if (f != null) {
                files.add(f);
            }
        }
        // A selection holding only null entries starts no drag.
        if (files.isEmpty()) {
            return;
        }
        // Recorded before the drag starts, so anything that later reads the table's drag files
        // sees this selection.
        mTable.setDnDFiles(files.toArray(new IFile[files.size()]));
        try {
            dge.startDrag(DragSource.DefaultCopyDrop, new TransferableObject(files), this);
        } catch (InvalidDnDOperationException e) {
            LOG.info("Drag could not start: " + e.getMessage());
        }
    }

    public void dragEnter(DragSourceDragEvent dsde) {
    }

    public void dragOver(DragSourceDragEvent dsde) {
    }

    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    public void dragExit(DragSourceEvent dse) {
    }

    public void dragDropEnd(DragSourceDropEvent dsde) {
        // The drop side refreshes and notifies.
    }
}
