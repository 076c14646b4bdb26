// Stand-in for the host's file management library: hands out the one file manager and host files.
package com.ti.et.fileManagement.factory;

import com.ti.et.fileConversion.exports.IFileConversionAPI;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.fileManagement.implementation.NspireDevice;
import com.ti.et.fileManagement.implementation.FileManagement;
import com.ti.et.fileManagement.implementation.HostDevice;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.logging.Logger;

public class FileManagementFactory {

    private static final Logger LOG = Logger.getLogger(FileManagementFactory.class.getName());

    private static final FileManagement INSTANCE = new FileManagement();

    private static IFileConversionAPI sConverter;
    private static IResourceManagement sResources;
    private static Object sCommProxy;
    private static Object sWebHandler;

    private FileManagementFactory() {
    }

    /** Keeps the converter, the resources, the comm proxy and the web handler of the application. */
    public static void configureFactory(IFileConversionAPI converter, IResourceManagement resources,
            Object commProxy, Object webHandler) {
        LOG.info("File management configured with " + commProxy + " and " + webHandler);
        NspireDevice.startWatching();
        sConverter = converter;
        sResources = resources;
        sCommProxy = commProxy;
        sWebHandler = webHandler;
    }

    /** The same file manager every time. */
    public static IFileManagement getFileManagement() {
        return INSTANCE;
    }

    /** The host file for a path, which need not exist. */
    public static IFile hostFileFactory(String path) {
        return HostDevice.getInstance().getFile(path);
    }
}
