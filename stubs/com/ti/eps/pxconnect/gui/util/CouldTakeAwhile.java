// Stand-in for the handheld connectivity library's busy-task runner: runs the task at once, on the calling thread.
package com.ti.eps.pxconnect.gui.util;

public class CouldTakeAwhile {

    private final Runnable mTask;

    public CouldTakeAwhile(Runnable task) {
        mTask = task;
    }

    /** Runs the task and returns when it is done, as callers read its result right after. */
    public void start() {
        mTask.run();
    }
}
