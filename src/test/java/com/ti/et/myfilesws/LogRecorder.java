/*
 * Attaches itself as a java.util.logging handler to the named logger and keeps the message text of
 * each record published there. A test thread can check or wait for a message while other threads
 * log. Call of() to attach and close() to detach.
 */
package com.ti.et.myfilesws;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Collects the messages a logger writes while it is open: what a logging stand-in was asked. */
final class LogRecorder extends Handler {

    private final Logger mLogger;
    /**
     * A copy-on-write list, so waitFor can read it on the test thread while publish appends from
     * whatever thread logs.
     */
    final List<String> messages = new CopyOnWriteArrayList<String>();

    private LogRecorder(Logger logger) {
        mLogger = logger;
    }

    static LogRecorder of(String loggerName) {
        LogRecorder recorder = new LogRecorder(Logger.getLogger(loggerName));
        recorder.mLogger.addHandler(recorder);
        return recorder;
    }

    boolean waitFor(final String message) throws Exception {
        return TestWorkspace.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return messages.contains(message);
            }
        });
    }

    public void publish(LogRecord record) {
        // getMessage is the raw record text, before any parameters are filled in, so waitFor must
        // be given that unformatted text.
        messages.add(record.getMessage());
    }

    public void flush() {
    }

    public void close() {
        mLogger.removeHandler(this);
    }
}
