// Stand-in for the host's transfer tool: a small window listing the files handed to it and its state; it never sends.
package com.ti.et.transferTool.implementation;

import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.transfertool.TransferToolWrapper;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

public class TransferTool {
    private static final Logger LOG = Logger.getLogger(TransferTool.class.getName());
    private static final String TITLE = "Transfer Tool";
    private static final String START_TEXT = "Start Transfer";
    private static TransferTool sInstance;

    /** Told when the tool starts or stops sending. */
    public interface ChangeStateListener {
        void transferToolStateChanged(boolean sending);
    }

    private final MainFrame mParent;
    private final List<ChangeStateListener> mListeners = new ArrayList<ChangeStateListener>();
    private final DefaultListModel<String> mFiles = new DefaultListModel<String>();
    private final JLabel mState = new JLabel();
    private final JButton mStart = new JButton();
    private JFrame mFrame;
    private int mMode;
    private boolean mSending;
    private String mTitle = TITLE;
    private String mStartText = START_TEXT;

    private TransferTool(MainFrame parent) {
        mParent = parent;
    }

    public static synchronized void configure(MainFrame parent, String prefsFolder, TransferToolWrapper wrapper, ICommProxy cp) {
        LOG.info("Transfer tool configured (prefs folder " + prefsFolder + ")");
        sInstance = new TransferTool(parent);
    }

    public static synchronized TransferTool getInstance() {
        if (sInstance == null) {
            sInstance = new TransferTool(null);
        }
        return sInstance;
    }

    public static boolean isTransferToolOpen() {
        TransferTool tt = sInstance;
        return tt != null && tt.mFrame != null && tt.mFrame.isVisible();
    }

    public void addTransferToolChangeStateListener(ChangeStateListener listener) {
        mListeners.add(listener);
    }

    /** Mode 0 = normal, 1 = dictionary; set by the launcher before it launches. */
    void setMode(int mode, String title, String startText) {
        mMode = mode;
        mTitle = title;
        mStartText = startText;
    }

    public int getMode() {
        return mMode;
    }

    public void launchTransferTool() {
        LOG.info("Launch transfer tool, mode " + mMode);
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        if (mFrame == null) {
            mFrame = new JFrame();
            mFrame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
            mFrame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    LOG.info("Transfer tool window closed");
                    setMode(0, TITLE, START_TEXT);
                }
            });
            mStart.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    mSending = !mSending;
                    LOG.info("Transfer tool sending " + mSending + " for " + mFiles);
                    mState.setText((mMode == 1 ? "Dictionary mode" : "Normal mode") + (mSending ? ", open, sending" : ", open, not sending"));
                    for (ChangeStateListener l : mListeners) {
                        l.transferToolStateChanged(mSending);
                    }
                }
            });
            mFrame.add(mState, BorderLayout.NORTH);
            mFrame.add(new JScrollPane(new JList<String>(mFiles)), BorderLayout.CENTER);
            mFrame.add(mStart, BorderLayout.SOUTH);
            mFrame.setSize(420, 300);
            mFrame.setLocationRelativeTo(mParent);
        }
        mFrame.setTitle(mTitle);
        mStart.setText(mStartText);
        mState.setText((mMode == 1 ? "Dictionary mode" : "Normal mode") + (mSending ? ", open, sending" : ", open, not sending"));
        mFrame.setVisible(true);
        mFrame.toFront();
    }

    public void addFiles(File[] files) {
        LOG.info("Files handed to the transfer tool: " + Arrays.toString(files));
        for (File f : files) {
            if (!mFiles.contains(f.getAbsolutePath())) {
                mFiles.addElement(f.getAbsolutePath());
            }
        }
    }

    public boolean isTransferToolSending() {
        return mSending;
    }

    public String getDefaultDestFolder() {
        return "/";
    }

    public void toFront() {
        if (mFrame != null) {
            mFrame.toFront();
        }
    }

    public void dispose() {
        LOG.info("Transfer tool closed");
        if (mFrame != null) {
            mFrame.dispose();
            mFrame = null;
        }
        setMode(0, TITLE, START_TEXT);
    }

    /** Reports the tool's final status while it is closed during a transfer. */
    public class UpdaterForStatus {
        public UpdaterForStatus(TransferTool tt) {
            LOG.info("Transfer tool status update; sending " + tt.isTransferToolSending());
        }
    }
}
