// Stand-in for the host's document model (document engine): opening any file succeeds with blank pages.
package com.ti.et.phoenix.document.model;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.exceptions.BadDocumentException;

import java.io.File;
import java.util.logging.Logger;

public class Document {
    private static final Logger LOG = Logger.getLogger(Document.class.getName());

    private File mFile;

    public Document(ADocumentApplication app, DocController window, boolean isNew) {
        LOG.info("new document, isNew " + isNew);
    }

    public void initDocWithFile(File file, boolean readOnly, boolean preview) throws BadDocumentException {
        LOG.info("initDocWithFile " + file);
        if (file == null || !file.isFile()) {
            throw new BadDocumentException("Cannot read " + file);
        }
        mFile = file;
    }

    public boolean isReadOnly() {
        return mFile != null && !mFile.canWrite();
    }

    public void setDirty(boolean dirty) {
        LOG.info("setDirty " + dirty);
    }
}
