// Stand-in for the host's document page viewer (document renderer): paints a blank page.
package com.ti.et.phoenix.document.view;

import java.awt.Color;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class TIDocumentDesktopViewer extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(TIDocumentDesktopViewer.class.getName());

    public TIDocumentDesktopViewer() {
        setBackground(Color.WHITE);
        setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
    }

    public void removeListeners() {
        LOG.info("removeListeners");
    }
}
