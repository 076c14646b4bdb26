// Stand-in for the host's document execution context (document engine): only its id.
package com.ti.et.phoenix.document.controller;

public class ExecContext {

    private final int mId;

    ExecContext(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }
}
