// Stand-in for the host's document application interface: the workspace that opens documents in windows.
package com.ti.et.phoenix.app;

import com.ti.et.phoenix.document.controller.DocController;

import java.io.File;

public interface IDocumentApplication extends IApplication {

    void addWindow(DocController window);

    boolean isFileOpen(File file);
}
