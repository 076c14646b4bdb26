/*
 * Modal dialog that turns a typed or browsed path into a left-panel entry. The constructor builds
 * the components and then lays them out, in that order, since the layout adds the fields the first
 * step creates. Add Location resolves the path on a worker thread and hands each outcome to the
 * event thread. It can select an existing drive node, add a new shortcut, ask for network
 * credentials, or show an error and reopen the dialog.
 */
package com.ti.et.myfilesws.leftpanel;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.previewpane.GenericDrive;
import com.ti.et.myfilesws.previewpane.utils.FileSystemUtil;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.FilePathValidator;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The Class CreateShortcutDialog. This class implements and shows the Create
 * Shortcut Dialog that allows the user to add shortcut for a file/folder to the
 * Left Panel
 */
public class CreateShortcutDialog extends EscapeDialog {

    private static final long serialVersionUID = -5687749837139525775L;

    private static final Logger LOGGER = Logger.getLogger(CreateShortcutDialog.class.getName());

    private JLabel mFolderLabel;
    private JButton addLocationButton;
    private JButton mBrowseButton;
    private JButton mCancelButton;
    private MyFilesApplication mFilesApplication;
    private JTextField mPathField;
    private IResourceManagement mResourceManagement;

    /**
     * Instantiates a new creates the shortcut dialog, initilize and set the
     * layout for the components
     * 
     * @param filesApplication
     *            the files application
     */
    public CreateShortcutDialog(MyFilesApplication filesApplication) {
        // Passing true makes the dialog modal over the parent application's main frame.
        super(filesApplication.getParentApp().getMainFrame(), true);
        this.mFilesApplication = filesApplication;
        this.mResourceManagement = mFilesApplication.getResourceManager();

        initComponents();

        setLayoutComponents();
        setName(mResourceManagement.lookupMessage("LeftPanel.createShortcut.dialog.name"));
    }

    /**
     * Sets the layout components.
     */
    private void setLayoutComponents() {
        Container containerPane = getContentPane();
        containerPane.setLayout(new GridBagLayout());
        // One constraints object is reused for every cell; GridBagLayout copies it on add, so
        // later edits don't move earlier components. Row 0 holds label, path field and browse
        // button, row 1 holds add-location in column 1 and cancel in column 2.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(10, 10, 10, 0);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;

        containerPane.add(mFolderLabel, gridBagConstraints);
        gridBagConstraints.insets = new Insets(10, 10, 10, 0);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        containerPane.add(mPathField, gridBagConstraints);

        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        containerPane.add(mBrowseButton, gridBagConstraints);

        gridBagConstraints.insets = new Insets(10, 10, 10, 0);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // The EAST anchor is never reset, so it also applies to the cancel button added below.
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        containerPane.add(addLocationButton, gridBagConstraints);

        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        containerPane.add(mCancelButton, gridBagConstraints);

        pack();
    }

    /**
     * This method matches the given path with the regular expression to
     * determine is it is a valid network path
     * 
     * @param path
     *            the path
     * @return true, if is valid network path
     * 
     */
    private boolean isNetworkPath(String path) {

        String networkPathRegExpMac = "(((smb:/{2}|afp:/{2})([\\w-.-]+))|(/{2}[\\w-.-]+))(/([\\w-.-]+))*/?";
        // Windows form: two backslashes and a host, then optional \segment parts and a trailing
        // backslash, e.g. "\\server\share".
        String networkPathRegExpWin = "((\\\\{2}([\\w-.-]+)))(\\\\([\\w-.-]+))*\\\\?";

        if (PlatformManagement.isMac()) {
            return path.matches(networkPathRegExpMac);
        } else {
            return path.matches(networkPathRegExpWin);
        }

    }

    /**
     * Inits the components and localize them
     */
    private void initComponents() {

        setMinimumSize(new Dimension(460, 120));
        setResizable(false);
        setTitle(mResourceManagement.lookupMessage("LeftPanel.createShortcut.dialog.title"));

        mFolderLabel = new JLabel(mResourceManagement.lookupMessage("LeftPanel.createShortcut.path.text"));
        mPathField = new JTextField();
        mPathField.setPreferredSize(new Dimension(200, 20));
        mPathField.setEditable(true);
        mPathField.setAutoscrolls(true);
        mPathField.setFocusable(true);
        mPathField.setName(mResourceManagement.lookupMessage("LeftPanel.createShortcut.path.name"));

        addLocationButton = new JButton(mResourceManagement.lookupMessage("LeftPanel.createShortcut.addLocation.text"));
        addLocationButton.setName(mResourceManagement.lookupMessage("LeftPanel.createShortcut.addLocation.name"));
        String addLocationMnemonic = mResourceManagement.lookupMessage("LeftPanel.createShortcut.addLocation.mnemonic");

        // Only the first character of the looked-up mnemonic is used; a null or empty message
        // leaves the button without one.
        if ((addLocationMnemonic != null) && (addLocationMnemonic.length() > 0)) {
            addLocationButton.setMnemonic(addLocationMnemonic.charAt(0));
        }
        addLocationButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // Resolve the path on a background thread
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            File folderPathOnDisk = new File(mPathField.getText());

                            FilePathValidator pathValidator = new FilePathValidator(folderPathOnDisk);

                            // The raw field text is looked up on the host device; if that file
                            // exists, its full path is used for the drive lookup in place of the
                            // normalized text.
                            IFile hostFile = mFilesApplication.getFileManager().hostAsDevice().getFile(mPathField.getText());

                            String path = mPathField.getText();
                            if (path.startsWith("smb:") || path.startsWith("afp:")) {
                                path = path.substring(4, path.length());
                            }

                            path = FileSystemUtil.normalizePath(path);

                            String sharePath = null;

                            // If getFullPath or doesExist throws, sharePath stays null and
                            // getGenericDrive is called with null.
                            try {
                                if (hostFile != null && hostFile.doesExist()) {
                                    sharePath = hostFile.getFullPath();
                                } else {
                                    sharePath = path;
                                }
                            } catch (FileManagementException eException) {
                                LOGGER.log(Level.WARNING, "run in initComponents caught a FileManagementException", eException);
                            }

                            // A non-null drive means the resolved path maps to a drive the app
                            // already knows about; the branches below differ on that.
                            final GenericDrive drive = FileSystemUtil.getGenericDrive(sharePath);

                            // First case: a valid, existing, readable path. A known drive is just
                            // selected in the left tree; anything else becomes a new shortcut.
                            if (pathValidator.isValid() && folderPathOnDisk.exists() && folderPathOnDisk.canRead()) {
                                if (drive != null) {
                                    SwingUtilities.invokeLater(new Runnable() {
                                        @Override
                                        public void run() {
                                            mFilesApplication.getLeftViewer().selectNode(mFilesApplication.getLeftViewer().getNodeByIFile(drive.getIFile()));
                                        }
                                    });
                                } else {
                                    SwingUtilities.invokeLater(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The duplicate test uses the normalized text while
                                            // addShortcut gets the raw text; when the node exists,
                                            // nothing is added and the dialog stays hidden.
                                            if (!mFilesApplication.getLeftViewer().isNodeAlreadyCreated(FileSystemUtil.normalizePath(mPathField.getText()))) { // check
                                                // if
                                                // node
                                                // is
                                                // already
                                                // created
                                                // or
                                                // not.
                                                setVisible(false);
                                                mFilesApplication.getLeftViewer().getMyContentManager().addShortcut(mPathField.getText(), false);
                                            }
                                        }
                                    });
                                    setVisible(false);
                                }
                            } else if (isNetworkPath(path) && drive == null) {

                                final String networkPath = path;
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        setVisible(false);

                                        // ask for the credentials of the network share
                                        NetworkCredentialsDialog nCredentialsDialog = new NetworkCredentialsDialog(mFilesApplication, networkPath);
                                        nCredentialsDialog.setVisible(true);
                                        // The credentials dialog is disposed as soon as its
                                        // setVisible call returns.
                                        nCredentialsDialog.dispose();
                                    }
                                });

                            } else if (drive != null && (drive.isCDDrive() || drive.isNetworkDrive())) {
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        mFilesApplication.getLeftViewer().selectNode(mFilesApplication.getLeftViewer().getNodeByIFile(drive.getIFile()));
                                    }
                                });

                            } else {
                                // Any other failure reports the path and shows the dialog again so
                                // the user can correct the entry, on the event thread.
                                final String args[] = { folderPathOnDisk.getPath() };

                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        JOptionPane.showMessageDialog(mFilesApplication.getParentApp().getMainFrame(),
                                                mResourceManagement.getFormattedString("LeftPanel.createShortcut.errorMessage.text", args),
                                                mResourceManagement.lookupMessage("LeftPanel.createShortcut.errorMessage.title"),
                                                JOptionPane.ERROR_MESSAGE);
                                        setVisible(true);
                                    }
                                });
                            }
                        }
                    });
                    // The worker outlives this handler; nothing waits for it, so the outcome
                    // arrives later through the queued runnables.
                    t.start();
                    // Hiding the dialog at once keeps it off screen while the path resolves; only
                    // the error branch shows it again.
                    if (isVisible()) {
                        setVisible(false);
                    }
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(mFilesApplication.getParentApp().getMainFrame(),
                            mResourceManagement.getFormattedString("LeftPanel.createShortcut.errorMessage.text", new Object[] { new File(mPathField.getText()).getPath() }),
                            mResourceManagement.lookupMessage("LeftPanel.createShortcut.errorMessage.title"), JOptionPane.ERROR_MESSAGE);
                }
            }
        });

        mBrowseButton = new JButton(mResourceManagement.lookupMessage("LeftPanel.createShortcut.browse.text"));
        mBrowseButton.setName(mResourceManagement.lookupMessage("LeftPanel.createShortcut.browse.name"));
        String browseMnemonic = mResourceManagement.lookupMessage("LeftPanel.createShortcut.browse.mnemonic");

        if ((browseMnemonic != null) && (browseMnemonic.length() > 0)) {
            mBrowseButton.setMnemonic(browseMnemonic.charAt(0));
        }
        mBrowseButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // On Mac the chosen directory is written straight into the path field; a cancelled
                // or closed chooser leaves the field as it is. Other platforms use
                // SelectFolderDialog, which is given the browse button.
                if (PlatformManagement.isMac()) {
                    // The chooser opens at the desktop folder and is limited to directories by the
                    // next line.
                    TIFileChooser fileChooser = new TIFileChooser(PlatformManagement.getDesktopFolder(), 2, PlatformManagement.isMac());
                    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    if (fileChooser.showDialog(mFilesApplication.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
                        setPathText(fileChooser.getSelectedFile().getAbsolutePath());
                    }
                } else {
                    new SelectFolderDialog(mBrowseButton, mResourceManagement);
                }
                // Focus goes back to add-location after browsing, so Enter or Space confirms the
                // chosen path.
                addLocationButton.requestFocus();
            }

        });

        mCancelButton = new JButton(mResourceManagement.lookupMessage("LeftPanel.createShortcut.cancel.text"));
        mCancelButton.setName(mResourceManagement.lookupMessage("LeftPanel.createShortcut.cancel.name"));

        mCancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });

        // Being the default button, add-location fires when Enter is pressed anywhere in the
        // dialog, including the path field.
        this.getRootPane().setDefaultButton(addLocationButton);
    }

    /**
     * Replaces the path field's text; add-location reads it again, so a path set here is validated
     * like a typed one.
     */
    public void setPathText(String path) {
        mPathField.setText(path);
    }
}
