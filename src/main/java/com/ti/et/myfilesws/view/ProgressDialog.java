package com.ti.et.myfilesws.view;

import com.ti.et.phoenix.utils.Filename;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

/**
 * A simple dialog which provides a graphical progress indicator. The user can
 * cancel the operation by pushing a cancel button.
 */
class ProgressDialog extends JDialog implements WindowListener, KeyListener {
	/**
	 * Progress bar changes go through invokeLater, so they may be called from a worker thread.
	 * Layout changes such as setCancelable and setImage add components directly and belong on the
	 * event thread.
	 */
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = Logger.getLogger(ProgressDialog.class.getName());

	protected JProgressBar m_progbar; // outer progress bar
	protected int m_progress; // progress value
	protected int m_minimum; // progress min
	protected int m_maximum; // progress max
	protected JEditorPane m_messageLabel; // message
	protected boolean m_cancelable; // flag to inidcate
	// dialog is cancelable
	protected volatile boolean m_beenCanceled; // flag to set after
	// process has been canceled

	protected boolean m_indeterminate; // if progress is indeterminate

	protected JButton m_cancelBtn; // cancel button
	protected ImageIcon m_image; // image
	private static final Border EMPTY_BORDER_noTop = BorderFactory.createEmptyBorder(0, 10, 10, 10);
	private static final Border EMPTY_BORDER_noBottom = BorderFactory.createEmptyBorder(20, 10, 0, 10);
	private IResourceManagement resourceManagement;
	private ActionListener cancelListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	};
	
	/**
	 * When true, setCancelable never creates a cancel button. This affects every dialog because
	 * the field is static.
	 */
	public static boolean overrideCancelable = false;
	
	public ProgressDialog(IResourceManagement resourceManagement, Frame frame, boolean modal, int minimum, int maximum) {
		super(frame, modal);

		m_progbar = new JProgressBar();
		m_progress = 0;
		m_messageLabel = new JEditorPane();
		m_cancelable = false;
		m_beenCanceled = false;
		m_indeterminate = false;
		m_cancelBtn = null;
		m_image = null;
		this.resourceManagement = resourceManagement;

		// Each setter stores the value now and applies it to the bar later on the event thread.
		// The bar therefore reads the latest stored value, not necessarily the one passed in.
		setMinimum(minimum);
		setMaximum(maximum);
		// Every dialog starts indeterminate. Callers that show real progress must call
		// setIndeterminate(false).
		setIndeterminate(true);

		m_messageLabel.setFont(m_messageLabel.getFont().deriveFont(12f));
		m_messageLabel.setEditable(false);
		m_messageLabel.setOpaque(false);
		m_messageLabel.setContentType("text/html");

		try {
			JPanel progPanel = new JPanel();
			BoxLayout boxLayout = new BoxLayout(progPanel, BoxLayout.X_AXIS);

			progPanel.setLayout(boxLayout);
			progPanel.setBorder(EMPTY_BORDER_noBottom);
			progPanel.add(m_progbar);

			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout(0, 5));
			panel.add(m_messageLabel, BorderLayout.CENTER);
			panel.add(progPanel, BorderLayout.NORTH);
			panel.add(Box.createRigidArea(new Dimension(10, 0)), BorderLayout.EAST);
			panel.add(Box.createRigidArea(new Dimension(10, 0)), BorderLayout.WEST);
			panel.add(Box.createRigidArea(new Dimension(0, 1)), BorderLayout.SOUTH);
			getContentPane().add(panel, BorderLayout.CENTER);
		} catch (Exception ex) {
			LOGGER.log(Level.WARNING, "ProgressDialog constructor threw unexpected Exception", ex);
		}
		// Fixed size with no resizing. The message pane gets whatever space is left below the bar.
		setSize(450, 150);
		setResizable(false);
		setLocationRelativeTo(frame);
		addKeyListener(this);
		addWindowListener(this);
	}

	/**
	 * Set the maxinum value of the progress indicator
	 * 
	 * @param m
	 *            the maximum value
	 */
	public void setMaximum(final int m) {
		m_maximum = m;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				m_progbar.setMaximum(m_maximum);
			}
		});
	}

	/**
	 * Set the minimum value of the progress indicator
	 * 
	 * @param m
	 *            the minimum value
	 */
	public void setMinimum(final int m) {
		m_minimum = m;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				m_progbar.setMinimum(m_minimum);
			}
		});
	}

	/**
	 * Set whether this dialog is cancelable or not. If this is true, create a
	 * cancel button. The cancable button is located at the lowest part of the
	 * dialog using BorderLayout.SOUTH
	 * 
	 * @param b
	 *            The flag for cancable
	 * @see BorderLayout
	 */
	public void setCancelable(boolean b) {
		// Call this at most once. Each true call adds another button panel to SOUTH and replaces
		// m_cancelBtn. A false call only blocks the close box, so the window cannot be closed from
		// its system menu.
		m_cancelable = b && !overrideCancelable;
		if (m_cancelable) {
			JPanel buttonPanel = new JPanel();

			m_cancelBtn = new JButton(resourceManagement.lookupMessage("Prompt.Cancel"));
			buttonPanel.add(m_cancelBtn);
			buttonPanel.setBorder(EMPTY_BORDER_noTop);
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
			// The button gets the key listener as well, so Escape still cancels while the button
			// has focus.
			m_cancelBtn.addKeyListener(this);
			m_cancelBtn.addActionListener(cancelListener);
			
		} else {
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		}
	}
	
	public void enableCancelButton(boolean enabled) {
		if (m_cancelBtn != null) {
			m_cancelBtn.setEnabled(enabled);
		}
	}

	/**
	 * Set the message string to display
	 * 
	 * @param m
	 *            the message
	 */
	public void setMessage(String m) {
		// The message is cut to 300 characters before display, and it is rendered as HTML.
		m_messageLabel.setText(Filename.truncateAndDisplayFileName(m, 300));
	}

	/**
	 * Set whether the progress is indeterminate or not
	 * 
	 * @param b
	 *            the flag for indeterminate operation
	 */
	public void setIndeterminate(final boolean b) {
		m_indeterminate = b;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				m_progbar.setIndeterminate(m_indeterminate);
			}
		});
	}

	/**
	 * Set the image icon to be displayed to indicate the operation
	 * 
	 * @param i
	 *            the image for the message
	 */
	public void setImage(ImageIcon i) {
		m_image = i;
		if (null != m_image) {
			JPanel panel = new JPanel();
			panel.add(new JLabel(m_image));
			getContentPane().add(panel, BorderLayout.NORTH);
		}
	}

	/**
	 * Set the progress value
	 * 
	 * @param p
	 *            the progress value
	 */
	public void setProgress(final int p) {
		// getProgress returns this stored value even before the bar has been updated.
		m_progress = p;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				m_progbar.setValue(m_progress);
			}
		});
	}

	/**
	 * Get the progress value
	 * 
	 * @return the progress value
	 */
	public int getProgress() {
		return m_progress;
	}

	/**
	 * Get the flag which indicates that the dialog has been canceled or not
	 * 
	 * @return the cancel been pushed true or false
	 */
	public boolean hasBeenCanceled() {
		return m_beenCanceled;
	}

	/**
	 * Show or hide the dialog
	 * 
	 * @param b
	 *            the flag to setvisable
	 */
	public void setVisible(boolean b) {

		super.setVisible(b);

	}

	/**
	 * Event handling stuff from the WindowListener to deal with canceling the
	 * dialog
	 */

	/**
	 * Invoked when a window is made active
	 * 
	 * @param e
	 *            - the WindowEvent
	 */
	public void windowActivated(WindowEvent e) {
	}

	/**
	 * Invoked when a Window has been closed as the result of calling dispose on
	 * the window
	 * 
	 * @param e
	 *            - the WindowEvent
	 */
	public void windowClosed(WindowEvent e) {
	}

	/**
	 * Invoked when the user attemps to close the window from the window's
	 * system menu. Cancels the operation if the dialog is cancelable.
	 * 
	 * @param e
	 *            - the WindowEvent
	 */
	public void windowClosing(WindowEvent e) {
		// If the dialog is not cancelable, closing from the system menu has no effect, because
		// DO_NOTHING_ON_CLOSE is set.
		if (m_cancelable) {
			cancel();
		}
	}

	/**
	 * Invoked when a window is no longer active
	 * 
	 * @param e
	 *            - the WindowEvent
	 */
	public void windowDeactivated(WindowEvent e) {
	}

	/**
	 * Invoked when a window is changed from minimized to normal state
	 * 
	 * @param e
	 *            - the WindowEvent
	 */
	public void windowDeiconified(WindowEvent e) {
	}

	/**
	 * Invoked when a window is chnaged from normal to minimized state
	 * 
	 * @param e
	 *            - the WIndowEvent
	 */
	public void windowIconified(WindowEvent e) {
	}

	/**
	 * Invoked when a window has been opened
	 * 
	 * @param e
	 *            - the WIndowEvent
	 */
	public void windowOpened(WindowEvent e) {
	}

	/**
	 * Event handling for the KeyListener to cancel the dialog with the escape key
	 */

	/**
	 * Invoked when a key is pressed; escape cancels a cancelable dialog
	 * 
	 * @param e
	 *            the KeyEvent
	 */
	public void keyPressed(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_ESCAPE:
			if (m_cancelable) {
				cancel();
			}
			break;
		}
	}

	/**
	 * Invoked when a key is released.
	 * 
	 * @param e
	 *            the KeyEvent
	 */
	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Invoked when a key is typed, not used here
	 * 
	 * @param e
	 *            the KeyEvent
	 */
	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Also reachable from the button, Escape and the close box. It interrupts the wrapper's copy
	 * thread even for dialogs that are not copying. The button is disabled so that repeated clicks
	 * show the "cancelling" state.
	 */
	public void cancel() {
		m_beenCanceled = true;
		FileManagementUIWrapper.getInstance().getCopyThread().interrupt();
		if (m_cancelBtn != null) {
			m_cancelBtn.setEnabled(false);
			m_cancelBtn.setText(resourceManagement.lookupMessage("Prompt.Cancelling"));
		}
	}
	
	/**
	 * Hiding and disposing are done on the event thread so that stop can be called from the
	 * worker.
	 */
	public void stop() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ProgressDialog.this.setVisible(false);
				ProgressDialog.this.dispose();
			}
		});
	}
	
	public ActionListener getCancelListener() {
		return cancelListener;
	}

}
