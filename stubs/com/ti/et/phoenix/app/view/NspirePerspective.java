// Stand-in for the suite's documents perspective ("nspire"): lists the documents that were opened.
package com.ti.et.phoenix.app.view;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class NspirePerspective implements IPerspective {
    private static final Logger LOG = Logger.getLogger(NspirePerspective.class.getName());

    private static final DefaultListModel<String> OPENED = new DefaultListModel<String>();

    private JPanel mContent;
    private JMenuBar mMenuBar;

    /** Records a document opened in the documents workspace; callable from any thread. */
    public static void documentOpened(final String path) {
        LOG.info("document opened: " + path);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                OPENED.addElement(path);
            }
        });
    }

    public String getKey() {
        return "nspire";
    }

    public void init() {
        mContent = new JPanel(new BorderLayout());
        JLabel title = new JLabel("Opened documents");
        title.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        mContent.add(title, BorderLayout.NORTH);
        mContent.add(new JScrollPane(new JList<String>(OPENED)), BorderLayout.CENTER);
        mMenuBar = new JMenuBar();
        JMenu window = new JMenu("Window");
        window.add(action("action.myfilesPerspective"));
        window.addSeparator();
        window.add(action("action.exit"));
        mMenuBar.add(window);
    }

    private static MasterBaseAbstractAction action(String id) {
        return Application.getINSTANCE().getActionManager().getAction(id);
    }

    public boolean isLoaded() {
        return mContent != null;
    }

    public JComponent getContent() {
        return mContent;
    }

    public JMenuBar getMenuBar() {
        return mMenuBar;
    }

    public boolean activate() {
        return true;
    }

    public boolean deactivate() {
        return true;
    }

    public boolean canSwitchPerspective() {
        return true;
    }

    public void navigatePerspective(int direction) {
    }

    public void setLastFocusedWindowInPerspective(DocController controller) {
    }
}
