/*
 * Shows a modal dialog that asks for a user name and password and uses them to connect the server
 * URL given to the constructor as a network share. Connect runs in a background thread under a
 * shared static lock. On a Mac it builds an smbfs URL with the encoded credentials and mounts it
 * under /Volumes through bash; elsewhere it runs "net use". A failure is turned into a localized
 * error message, a mount folder this attempt made is removed, and the dialog is shown again on the
 * event thread for a retry. A key listener on both fields enables Connect only while both are
 * non-empty.
 */
package com.ti.et.myfilesws.leftpanel;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.previewpane.utils.FileSystemUtil;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class NetworkCredentialsDialog extends EscapeDialog {
	
	private static final long serialVersionUID = -5687749837139525775L;
	
	/**
	 * Shared by every instance of the dialog and by any other code that synchronizes on it, so
	 * only one connection attempt runs at a time.
	 */
	public static Object sAddCredentialsLock = new Object();
	
	private static final Logger LOG = Logger.getLogger(NetworkCredentialsDialog.class.getName());
						
	private JButton mAcceptButton;
	private JButton mCancelButton;
	
	private JTextField mUserField;
	private JPasswordField mPasswordField;
	
	private JLabel mUserLabel;
	private JLabel mPasswordLabel;
	
	private MyFilesApplication mFilesApplication;
	
	private IResourceManagement mResourceManagement;
	
	/**
	 * Rewritten in place by the connect thread (prefix stripped on a Mac, trailing separator
	 * removed otherwise), so a retry from the same dialog starts from the already-trimmed value.
	 */
	private String mserverURL;
	
	public NetworkCredentialsDialog(MyFilesApplication app,
									final String serverURL) {
		
		// The second argument makes the dialog modal over the application's main frame.
		super(app.getParentApp().getMainFrame(), true);
		mFilesApplication = app;
		this.mserverURL = serverURL;
		mResourceManagement = mFilesApplication.getResourceManager();
		
		// Must run before the layout step, which adds the components that this call creates.
		initComponents();
		setLayoutComponents();
		
		setName(mResourceManagement.lookupMessage("createShortcut.networkCredentials.dialog.name"));
		
	}
	
	/**
	 * This method define the positioning of the components
	 */
	private void setLayoutComponents() {
		
		Container contentPane = getContentPane();
		
		contentPane.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		
		// Row 0 holds the user label and field, row 1 the password label and field, and row 2 the
		// two buttons in columns 1 and 2; each field spans columns 1–2.
		constraints.insets = new Insets(14, 50, 7, 7);
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.EAST;
		contentPane.add(mUserLabel, constraints);
		
		constraints.insets = new Insets(14, 0, 7, 14);
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 2;
		contentPane.add(mUserField, constraints);

		constraints.insets = new Insets(0, 50, 0, 7);
		constraints.gridx = 0;
		constraints.gridy = 1;
		// The same constraints object is reused for every component, so width and anchor are set
		// again for each one.
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.EAST;
		contentPane.add(mPasswordLabel, constraints);
		
		constraints.insets = new Insets(0, 0, 0, 14);
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.gridwidth = 2;
		contentPane.add(mPasswordField, constraints);
		
		constraints.insets = new Insets(21, 10, 14, 7);
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.EAST;
		contentPane.add(mAcceptButton, constraints);
		
		constraints.insets = new Insets(21, 0, 14, 14);
		constraints.gridx = 2;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.EAST;
		contentPane.add(mCancelButton, constraints);
		
		// Sizes the dialog to the preferred sizes of its components, bounded below by the minimum
		// size set during init.
		pack();
		
	}
	
	/**
	 * This method build and set properties to components
	 */
	private void initComponents() {
		
		this.setMinimumSize(new Dimension(400, 120));
		this.setResizable(false);
		this.setTitle(mResourceManagement.lookupMessage("createShortcut.networkCredentials.dialog.title"));
		
		mUserLabel = new JLabel(mResourceManagement.lookupMessage("createShortcut.networkCredentials.usernameLabel.text"));
		mUserLabel.setName(mResourceManagement.lookupMessage("createShortcut.networkCredentials.usernameLabel.name"));
		
		mPasswordLabel = new JLabel(mResourceManagement.lookupMessage("createShortcut.networkCredentials.passwordLabel.text"));
		mPasswordLabel.setName(mResourceManagement.lookupMessage("createShortcut.networkCredentials.passwordLabel.name"));
		
		mUserField = new JTextField();
		mUserField.setPreferredSize(new Dimension(207, 20));
		mUserField.setEditable(true);
		mUserField.setAutoscrolls(true);
		mUserField.setFocusable(true);
		mUserField.setName(mResourceManagement.lookupMessage("createShortcut.networkCredentials.usernameField.name"));
		
		mUserField.addKeyListener(new CredentialsKeyListener(mUserField));
		mUserField.requestFocus();
		
		mPasswordField = new JPasswordField();
		mPasswordField.setPreferredSize(new Dimension(207, 20));
		mPasswordField.setEditable(true);
		mPasswordField.setAutoscrolls(true);
		mPasswordField.setFocusable(true);
		mPasswordField.setName(mResourceManagement.lookupMessage("createShortcut.networkCredentials.passwordField.name"));
		
		mPasswordField.addKeyListener(new CredentialsKeyListener(mPasswordField));

		mAcceptButton = new JButton(mResourceManagement.lookupMessage("createShortcut.networkCredentials.connectButton.text"));
		mAcceptButton.setPreferredSize(new Dimension(100, 20));
		mAcceptButton.setMinimumSize(new Dimension(100, 20));
		mAcceptButton.setName(mResourceManagement.lookupMessage("createShortcut.networkCredentials.connectButton.name"));
		// Stays disabled until validateFields finds both fields non-empty.
		mAcceptButton.setEnabled(false);
		String connect = mResourceManagement.lookupMessage("createShortcut.networkCredentials.connectButton.mnemonic");
		// Only the first character of the message is used, and no mnemonic is set when the message
		// is null or empty.
		if (connect != null && connect.length() > 0)
			mAcceptButton.setMnemonic(connect.charAt(0));
		
		mAcceptButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
					
				// Hide the dialog while connecting
				setVisible(false);
				
				// The mount or "net use" command runs off the event thread so the UI does not
				// block; each UI update after it is posted back with invokeLater.
				new Thread(new Runnable() {
				public void run() {
					
					synchronized(sAddCredentialsLock) {
					
						String usernameQuoted = null;
						String pwd = null;
						String usernameAndPwdQuoted = null;
						String finalPath = null;
						boolean mountFolderMade = false;
						
						StringBuffer macConnectionCommand = null;
						
						try {
							
							String username = mUserField.getText();
							pwd = new String(mPasswordField.getPassword());
							
							if(PlatformManagement.isMac()) {
								
								// Remove smb or afp prefix
								if(mserverURL.startsWith("smb:")
										|| mserverURL.startsWith("afp:")) {
									mserverURL = mserverURL.substring(4, mserverURL.length());
								}
								
								macConnectionCommand = new StringBuffer(mserverURL);
								
								// a separator in the username is replaced by ;
								usernameQuoted = FileSystemUtil.normalizePath(username);
								// For example, with '/' as the separator, "DOMAIN/user" becomes
								// "DOMAIN;user".
								if (usernameQuoted.contains(Character.toString(FileSystemUtil.SYSTEM_SEPARATOR))) {
									usernameQuoted = usernameQuoted.replace(Character
											.toString(FileSystemUtil.SYSTEM_SEPARATOR), ";");
								}
								
								// Format : host/path/to/smb/folder
								
								// User name and password go URL-encoded into the URL, with the
								// ";" of the user name kept and spaces as %20.
								usernameAndPwdQuoted = URLEncoder.encode(usernameQuoted, "UTF-8").replace("%3B", ";").replace("+", "%20")
										+ ":" + URLEncoder.encode(pwd, "UTF-8").replace("+", "%20") + "@";
								// Index 2 is just after the leading "//", so "//host/share"
								// becomes "//user:pwd@host/share".
								macConnectionCommand.insert(2, usernameAndPwdQuoted);
								
								// Mount point under /Volumes
								finalPath = File.separator + "Volumes" + File.separator
									+ mserverURL.substring(mserverURL.lastIndexOf(File.separator) + 1);
								
								// When the user is mapping the root of a host, finalPath would just be '/Volumes/',
								// so the last token of the URL is appended to it.
								if(finalPath.length() == 9) {
									
									// For "//host/", the line above yields "/Volumes/" (9
									// characters); split drops trailing empty strings, giving ["",
									// "", "host"], so the mount point becomes "/Volumes/host".
									String[] urlTokens = mserverURL.split(File.separator);
									finalPath += urlTokens[urlTokens.length-1];
									
								}
								
								// The mount path and URL reach the script as $1 and $2, with
								// "bash" as $0, so spaces in them are not split into separate
								// words.
								String[] commands = {
										File.separator + "bin" + File.separator + "bash", 
										"-c", 
										"mkdir \"$1\" ; mount -t smbfs \"$2\" \"$1\"",
										"bash",
										finalPath,
										macConnectionCommand.toString()
								};
								
								// Only a folder that mkdir makes here is removed again on failure.
								mountFolderMade = !new File(finalPath).exists();
								// An exception from the command sends control to the catch block,
								// where its message text picks the error shown to the user.
								FileSystemUtil.performCommand(commands, 5000);
								
							} else {
							
								// Windows
								
								if (mserverURL.endsWith(File.separator)) {
									// Removes one trailing separator, e.g. "\\server\share\"
									// becomes "\\server\share"; "*" lets Windows assign the next
									// free drive letter.
									mserverURL = mserverURL.substring(0, mserverURL.length() - 1);
								}
								
								// command for windows
								String[] commands = {
										"net",
										"use",
										"*",
										mserverURL,
										pwd,
										"/user:" + username };
								
								FileSystemUtil.performCommand(commands, 5000);
								
							}
							
						} catch(final Exception e) {
							
							// The message is chosen by matching text in the exception message: an
							// authentication phrase (different on a Mac and on Windows) gives the
							// user-name-or-password message, and anything else gives the general
							// network-drive message.
							String message = null;
							
							
							if(PlatformManagement.isMac()) {
								
								// Removes the mount folder made by mkdir so a failed attempt
								// leaves nothing behind under /Volumes; a folder that was there
								// before, such as a mounted share, stays.
								if(mountFolderMade && new File(finalPath).exists()) {
									
									// we can delete the directory
									String[] commands = {
											File.separator + "bin" + File.separator + "bash", 
											"-c", 
											"rm -rf \"$1\"",
											"bash",
											finalPath
									};
									
									// A failed cleanup is only logged, and the user still gets the
									// error dialog.
									try {
										FileSystemUtil.performCommand(commands, 5000);
									} catch (IOException e1) {
										LOG.log(Level.SEVERE, e1.getMessage());
									}
									
								}
								
								if(e.getMessage().contains("authentication error")) {
									
									message = mResourceManagement
									.lookupMessage("createShortcut.networkCredentials.mappingError.usernameOrPassword");
									
								} else {
								
									message = mResourceManagement
										.lookupMessage("createShortcut.networkCredentials.mappingError.networkDrive");
								
								}
								
							} else {
							
								if(e.getMessage().contains("unknown user name or bad password")) {
								
									message = mResourceManagement
									.lookupMessage("createShortcut.networkCredentials.mappingError.usernameOrPassword");
								
								} else {
								
									message = mResourceManagement
									.lookupMessage("createShortcut.networkCredentials.mappingError.networkDrive");
								
								}
								
							}
							
							// The inner Runnable can only capture a final local, so the message is
							// copied here.
							final String errorMessage = message;
										
							// The error and the retry UI are scheduled back on the event thread.
							// The user name is selected so it can be typed over, and then the
							// dialog is shown again.
							SwingUtilities.invokeLater(new Runnable() {
								
								public void run() {
								JOptionPane.showMessageDialog(
										mFilesApplication.getParentApp().getMainFrame(),
										errorMessage,
										mResourceManagement
												.lookupMessage("createShortcut.networkCredentials.mappingError.text"),
										JOptionPane.ERROR_MESSAGE);
										
								// =========================================================
								// Reset focus and text selection on the user field
								// when retrying to connect
								// =========================================================
								mUserField.requestFocus();
								mUserField.setSelectionStart(0);
								mUserField.setSelectionEnd(mUserField.getText().length());
								
								setVisible(true);
								// =========================================================
								}
							});
								
						}
						
					}
					
				}

					
				}).start();
				
			}
			
		});
		
		// Cancel only hides the dialog; it does not dispose it and does not start a connection.
		mCancelButton = new JButton(mResourceManagement.lookupMessage("createShortcut.networkCredentials.cancelButton.text"));
		mCancelButton.setName(mResourceManagement.lookupMessage("createShortcut.networkCredentials.cancelButton.name"));
		mCancelButton.setPreferredSize(new Dimension(100, 20));
		mCancelButton.setMinimumSize(new Dimension(100, 20));
		
		mCancelButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				setVisible(false);
								
			}
			
		});
		
		// Set default button (triggered by clicking on enter key)
		this.getRootPane().setDefaultButton(mAcceptButton);
		
	}

	/**
	 * Inner class use to bind keys
	 */
	private class CredentialsKeyListener implements KeyListener {

		/**
		 * The field this listener is attached to; it is used in the first emptiness check and is
		 * the field whose border is cleared.
		 */
		private JTextField textField;
		
		public CredentialsKeyListener(JTextField textField) {
			this.textField = textField;
		}
		
		public void keyTyped(KeyEvent e) {}

		public void keyPressed(KeyEvent e) {
			// When both fields are filled, Enter calls the first action listener on Connect, which
			// is the connect listener added during init.
			if(e.getKeyCode() == KeyEvent.VK_ENTER && validateFields()) {
				mAcceptButton.getActionListeners()[0].actionPerformed(
						new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.getClass().getSimpleName()));
			}
		}

		public void keyReleased(KeyEvent e) {
			// Checking again after every key release keeps the Connect button's state in step with
			// the field contents.
			validateFields();
		}
		
		/**
		 * Method used to enable or disable connect button
		 * with a valid rule
		 * 
		 * @return a boolean value
		 */
		private boolean validateFields() {
			
			// Both fields filled gives true and enables Connect; an empty listened field or an
			// empty user field disables it. For example, typing in the user field while the
			// password is empty matches neither case, so the button keeps its state and false is
			// returned.
			boolean valid = false;
			
			if(textField.getText().length() == 0
					|| mUserField.getText().equals("")) {
				
				setEnableConnectButton(valid);
				
			}
			
			if (mUserField.getText().length() > 0
					&& mPasswordField.getPassword().length > 0
					&& !mUserField.getText().equals("")
					&& !new String(mPasswordField.getPassword()).equals("")) {
				
				valid = true;
				setEnableConnectButton(valid);
				
				textField.setBorder(null);
				
			}
			
			return valid;
			
		}
		
	}
	
	/**
	 * Helper method to enable or disable connect button
	 * 
	 * @param isOk
	 */
	private void setEnableConnectButton(final boolean isOk) {
		
		// The change is posted to the event thread, so it takes effect after the current event is
		// handled and this method can be called from any thread.
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				
				mAcceptButton.setEnabled(isOk);
				
			}
			
		});
		
	}

}
