// Stand-in for the host's document window controller (document engine): holds a document and a blank viewer.
package com.ti.et.phoenix.document.controller;

import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;

import java.util.logging.Logger;

public class DocController {
    private static final Logger LOG = Logger.getLogger(DocController.class.getName());

    private static int sNextId = 1;

    private final DocumentMode mDocumentMode = new DocumentMode();
    private final ExecContext mExecContext = new ExecContext(sNextId++);
    private TIDocumentDesktopViewer mCardViewer;
    private Document mDocument;

    public DocController(IDocumentApplication app, boolean preview) {
        LOG.info("new document window, preview " + preview);
    }

    public void setCardViewer() {
        mCardViewer = new TIDocumentDesktopViewer();
    }

    public TIDocumentDesktopViewer getCardViewer() {
        return mCardViewer;
    }

    public DocumentMode getDocumentMode() {
        return mDocumentMode;
    }

    public ExecContext getExecContext() {
        return mExecContext;
    }

    public void setDocument(Document document) {
        mDocument = document;
    }

    public Document getDocument() {
        return mDocument;
    }

    public void activate() {
        LOG.info("activate document window " + mExecContext.getId());
    }

    public void close() {
        LOG.info("close document window " + mExecContext.getId());
        mDocument = null;
    }
}
