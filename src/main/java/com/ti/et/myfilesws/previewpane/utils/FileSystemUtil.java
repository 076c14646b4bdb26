package com.ti.et.myfilesws.previewpane.utils;

import com.sun.jna.Native;
import com.sun.jna.win32.StdCallLibrary;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.implementation.HostDevice;
import com.ti.et.myfilesws.previewpane.GenericDrive;
import com.ti.et.myfilesws.previewpane.MacDrive;
import com.ti.et.myfilesws.previewpane.WinDrive;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileSystemUtil
{
    private static final int OTHER = 0;

    private static final int WINDOWS = 1;

    private static final int MAC = 2;

    public static final char UNIX_SEPARATOR = '/';

    public static final char WINDOWS_SEPARATOR = '\\';

    public static final char SYSTEM_SEPARATOR = File.separatorChar;

    public static final String NETWORK_PATH_WIN_REGEX = "((\\\\{2}([\\w-.-]+)))(\\\\([\\w-.-]+))*\\\\?";

    public static final String NETWORK_PATH_MAC_REGEX = "(((smb:/{2}|afp:/{2})([\\w-.-]+))|(/{2}[\\w-.-]+))(/([\\w-.-]+))*/?";

    private static final int OS;

    private static final String DF = "df";

    private static final Logger LOG = Logger.getLogger(FileSystemUtil.class.getName());

    private static Map<String, GenericDrive> drives = Collections.synchronizedMap(new HashMap<String, GenericDrive>());

    public interface Kernel32 extends StdCallLibrary
    {
        int GetDriveTypeA(String lpPathName);
    }

    private enum SPACE_TYPE
    {
        FREE, TOTAL
    }

    static
    {
        int os = OTHER;
        if (PlatformManagement.isMac())
        {
            os = MAC;
        }
        else if (PlatformManagement.isWindows())
        {
            os = WINDOWS;
        }

        OS = os;
    }

    /**
     * <p>
     * Returns the free space on a drive or volume.
     * On Mac it is read via the 'df' command, on Windows from the cached drive information.
     * </p>
     * @param path the path to get free space for, not null
     * @return the amount of free space
     * @throws IllegalArgumentException if the path is null
     * @throws IllegalStateException if the operating system is unsupported
     * @throws IOException if an error occurs when finding the free space.
     */
    public static String freeSpaceKb(final String path) throws IOException
    {
        return freeSpaceOS(path, OS);
    }

    public static String totalSpaceKb(final String path) throws IOException
    {
        return totalSpaceOS(path, OS);
    }

    /**
     * <p>
     * Returns the free space on a drive or volume for the given operating system.
     * </p>
     * <p>
     * On Mac it is read via the 'df' command, on Windows from the cached drive information.
     * </p>
     * @param path the path to check free space for, not null
     * @param os the operating system code
     * @return the amount of free space
     * @throws IllegalArgumentException if the path is null
     * @throws IllegalStateException if the operating system is unsupported
     * @throws IOException if an error occurs when finding the free space
     */
    private static String freeSpaceOS(final String path, final int os) throws IOException
    {
        if (path == null)
        {
            throw new IllegalArgumentException("Path must not be empty");
        }
        switch (os)
        {
            case MAC :
                return getSpaceUnix(path, SPACE_TYPE.FREE);
            case WINDOWS :
                return getSpaceWindows(path, SPACE_TYPE.FREE);
            case OTHER :
                return String.valueOf(new File(path).getFreeSpace());
            default :
                return null;
        }
    }

    private static String totalSpaceOS(final String path, final int os) throws IOException
    {
        if (path == null)
        {
            throw new IllegalArgumentException("Path must not be empty");
        }
        switch (os)
        {
            case MAC :
                return getSpaceUnix(path, SPACE_TYPE.TOTAL);
            case WINDOWS :
                return getSpaceWindows(path, SPACE_TYPE.TOTAL);
            case OTHER :
                return String.valueOf(new File(path).getTotalSpace());
            default :
                return null;
        }
    }

    private static String getSpaceWindows(String path, SPACE_TYPE type) throws IOException
    {
        switch (type)
        {
            case FREE :
                return getGenericDrive(path).getFreeSpace();
            case TOTAL :
                return getGenericDrive(path).getTotalSize();
            default :
                return null;
        }
    }

    /**
     * <p>
     * Find free or total space on the Unix platform using the 'df' command.
     * </p>
     * @param path the path to get space for, not null
     * @param type whether the free or the total space is wanted
     * @return the requested amount of space
     * @throws IOException if an error occurs
     */
    private static String getSpaceUnix(String path, SPACE_TYPE type) throws IOException
    {
        if (path == null)
        {
            throw new IllegalArgumentException("Path must not be empty");
        }

        // Runs "df <path>" with a 5000 ms wait for output; line 0 is the header row, so fewer than
        // two lines means no data row came back.
        List<String> str = performCommand(new String[] { DF, path }, 5000);
        if (str.size() < 2)
        {
            throw new IOException("Command line 'df' did not return info as expected " + "for path '" + path
                    + "'- response was " + str);
        }

        StringTokenizer tok = new StringTokenizer(str.get(1), " ");
        // A data row split on spaces has at least four tokens (filesystem, blocks, used,
        // available). A lone token means the filesystem name was long enough to push the figures
        // onto the next line.
        if (tok.countTokens() < 4)
        {
            // could be long Filesystem, thus data on next line
            if (tok.countTokens() != 1 || str.size() < 3)
            {
                throw new IOException("Command line 'df' did not return data as expected " + "for path '" + path
                        + "'- check path is valid");
            }
            tok = new StringTokenizer(str.get(2), " ");
        }
        else
        {
            tok.nextToken(); // Ignore Filesystem
        }

        // Total is the first figure after the filesystem name and free is the third, e.g. "disk1
        // 976490576 512000000 464490576 ..." gives total "976490576" and free "464490576".
        if (type == SPACE_TYPE.TOTAL)
        {
            return parseBytes(tok.nextToken());
        }
        else
        {
            tok.nextToken(); // Ignore blocks
            tok.nextToken(); // Ignore Used
        }

        return parseBytes(tok.nextToken());
    }

    /**
     * <p>
     * Parses the leading numeric part out of a String.
     * </p>
     * @param str the size as reported
     * @return the parsed size
     */
    private static String parseBytes(final String str)
    {
        String bytesStr = "";
        for (int i = 0; i < str.length(); i++)
        {
            char c = str.charAt(i);
            // Keeps only the leading run of digits and dots, so "512.5Gi" gives "512.5" and a
            // value that starts with a letter gives "".
            if (!Character.isDigit(c) && c != '.')
            {
                break; // formatting characters found so just exit
            }
            bytesStr += c; // otherwise add to the size
        }

        return bytesStr;
    }

    private static class StreamReader extends Thread
    {
        private InputStream is;

        private List<String> lines;

        /**
         * Create Stream reader for Process Input and Error Streams
         */
        public StreamReader(final InputStream is)
        {
            this.is = is;
            lines = new ArrayList<String>();
        }

        @Override
        public void run()
        {
            // Reads with the platform default charset; lines are lower-cased with the English
            // locale and trimmed, and empty lines are dropped, so callers match on lower-case keys
            // such as "mounted".
            BufferedReader br = new BufferedReader(new InputStreamReader(this.is));
            String input = null;
            try
            {
                input = br.readLine();
                while (input != null)
                {
                    if (input.length() > 0)
                        lines.add(input.toLowerCase(Locale.ENGLISH).trim());
                    input = br.readLine();
                }
            }
            catch (IOException e)
            {
                LOG.log(Level.SEVERE, e.getMessage());
            }
        }

        public List<String> getLines()
        {
            return lines;
        }
    }

    /**
     * Runs cmd and returns its non-empty output lines, or the stderr lines when stdout gave none.
     * A non-zero exit code becomes an IOException whose message is those lines joined by newlines.
     * The process is always destroyed before returning.
     */
    public static List<String> performCommand(String[] cmd, final long timeout) throws IOException
    {
        List<String> lines = null;
        Process p = null;
        try
        {
            p = Runtime.getRuntime().exec(cmd);

            StreamReader reader = new StreamReader(p.getInputStream());
            reader.start();
            // join waits at most timeout ms; a command still writing then has timed out, and its
            // lines are not read while the reader thread could still add to them.
            reader.join(timeout);
            if (reader.isAlive())
            {
                throw new IOException("Command timed out: " + cmd[0]);
            }
            lines = reader.getLines();
            if (lines.size() == 0)
            {
                reader = new StreamReader(p.getErrorStream());
                reader.start();
                reader.join(timeout);
                if (reader.isAlive())
                {
                    throw new IOException("Command timed out: " + cmd[0]);
                }
                lines = reader.getLines();
            }

            // The process too is waited for at most timeout ms; the destroy in finally ends one
            // that has timed out.
            if (!p.waitFor(timeout, TimeUnit.MILLISECONDS))
            {
                throw new IOException("Command timed out: " + cmd[0]);
            }
            int exitCode = p.exitValue();
            if (exitCode != 0)
            {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < lines.size(); i++)
                {
                    if (i != lines.size() - 1)
                    {
                        buffer.append(lines.get(i) + "\n");
                    }
                    else
                    {
                        buffer.append(lines.get(i));
                    }
                }
                throw new IOException(buffer.toString());
            }
        }
        catch (InterruptedException e)
        {
            LOG.log(Level.SEVERE, e.getMessage(), e);
        }
        finally
        {
            if (p != null)
                p.destroy();
        }

        return lines;
    }

    /**
     * Roots already in the cache are skipped. Any failure, including an unmounted volume or a
     * non-zero diskutil exit, falls back to populateMacNetworkDrive for that root.
     */
    private static void populateMacDrives(final List<IFile> roots)
    {
        for (IFile root : roots)
        {
            try
            {
                if (!drives.containsKey(root.getFullPath()))
                {
                    Map<String, String> info = new HashMap<String, String>();
                    List<String> lines =
                            performCommand(new String[] { "diskutil", "info", root.getFullPath() }, 5000);
                    for (String line : lines)
                    {
                        // Splits on every colon and keeps only the first two parts, so a value
                        // that itself contains a colon is cut at that colon.
                        String[] vals = line.split(":");
                        if (vals.length >= 2)
                            info.put(vals[0].trim(), vals[1].trim());
                    }

                    // Empty diskutil output records nothing and does not trigger the network
                    // fallback.
                    if (info.size() > 0)
                    {
                        String mounted = info.get("mounted");
                        // Throws to send the root down the network-drive path in the catch below.
                        if (mounted.equals("no"))
                        {
                            throw new IllegalStateException("Not mounted");
                        }
                        drives.put(root.getFullPath(), new MacDrive(root, info));
                    }
                }
            }
            catch (Exception e)
            {
                populateMacNetworkDrive(root);
            }
        }
    }

    private static void populateWinDrives(final List<IFile> roots)
    {
        // Loads kernel32 through JNA on each call; GetDriveTypeA takes the ANSI form of the path.
        Kernel32 kernel = OS == WINDOWS ? Native.loadLibrary("kernel32", Kernel32.class) : null;
        try
        {
            for (IFile root : roots)
            {
                if (!drives.containsKey(root.getFullPath()))
                {
                    int driveType = kernel != null ? kernel.GetDriveTypeA(root.getFullPath()) : GenericDrive.LOCAL_DISK;
                    File rootFile = new File(root.getFullPath());
                    GenericDrive win = new WinDrive(root);
                    win.setTotalSize(String.valueOf(rootFile.getTotalSpace()));
                    win.setFreeSpace(String.valueOf(rootFile.getFreeSpace()));
                    win.setType(driveType);
                    // UNC paths such as \\server\share are matched here and their type is forced
                    // to NETWORK_DRIVE whatever GetDriveTypeA returned.
                    if (root.getFullPath().matches(NETWORK_PATH_WIN_REGEX))
                    {
                        win.setType(GenericDrive.NETWORK_DRIVE);
                        win.setReadable(root.isReadable());
                    }
                    drives.put(root.getFullPath(), win);
                }
            }

        }
        catch (FileManagementException e)
        {
            LOG.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    public static void populateDrives(final List<IFile> roots)
    {
        populateDrives(roots, true);
    }

    /**
     * With async true the cache is filled on a separate thread, so a lookup made right after this
     * returns may still find no entry.
     */
    public static void populateDrives(final List<IFile> roots, boolean async)
    {
        // Platform is chosen by isMac only; every non-Mac system takes the Windows path.
        if (async)
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (PlatformManagement.isMac())
                    {
                        populateMacDrives(roots);
                    }
                    else
                    {
                        populateWinDrives(roots);
                    }
                }
            }, "FileSystemUtil.drivesPopulator").start();
        else
        {
            if (PlatformManagement.isMac())
            {
                populateMacDrives(roots);
            }
            else
            {
                populateWinDrives(roots);
            }
        }
    }

    public static void populateMacNetworkDrive(IFile root)
    {
        try
        {
            GenericDrive d = new MacDrive(root);
            // Both sizes come from df on the Mac path; an IOException from either leaves the root
            // out of the cache.
            d.setTotalSize(totalSpaceKb(root.getFullPath()));
            d.setFreeSpace(freeSpaceKb(root.getFullPath()));
            // A failure to read the readable state is only logged; the drive is still recorded.
            try
            {
                d.setReadable(root.isReadable());
            }
            catch (FileManagementException e)
            {
                LOG.log(Level.SEVERE, e.getMessage());
            }
            drives.put(root.getFullPath(), d);
        }
        catch (IOException e)
        {
            LOG.log(Level.SEVERE, e.getMessage());
        }
    }

    public static GenericDrive getGenericDrive(String root)
    {
        // We have to confirm if we need to use Symbolic link or not
        if (PlatformManagement.isMac()
                && root.matches(FileSystemUtil.NETWORK_PATH_MAC_REGEX))
        {
            String mountPoint = getSymbolicLinkMountPoint(root);
            if (mountPoint != null)
            {
                root = mountPoint;
            }
        }
        return drives.get(root);
    }

    public static void removeGenericDrive(String root)
    {
        if (drives.containsKey(root))
        {
            drives.remove(root);
        }
    }

    public static boolean isNetworkDrive(IFile root)
    {
        if (drives.containsKey(root.getFullPath()))
        {
            return getGenericDrive(root.getFullPath()).isNetworkDrive();
        }
        else
        {
            final List<IFile> c = new ArrayList<IFile>();
            c.add(root);
            // Fills the cache synchronously so the lookup that follows can see the new entry.
            populateDrives(c, false);
            // A root for which population recorded nothing is not taken for a network drive.
            GenericDrive drive = getGenericDrive(root.getFullPath());
            return drive != null && drive.isNetworkDrive();
        }
    }

    /**
     * Only the foreign separator is swapped: backslashes become the system separator on Mac,
     * forward slashes on any other platform.
     */
    public static String normalizePath(String rootPath)
    {
        if (rootPath == null)
            return null;

        int len = rootPath.length();
        if (len == 0)
            return rootPath;

        int separator;
        if (PlatformManagement.isMac())
            separator = WINDOWS_SEPARATOR;
        else
            separator = UNIX_SEPARATOR;
        char[] array = new char[len];
        rootPath.getChars(0, rootPath.length(), array, 0);
        for (int i = 0; i < array.length; i++)
        {
            if (array[i] == separator)
            {
                array[i] = SYSTEM_SEPARATOR;
            }
        }

        return new String(array);
    }

    private static String getSymbolicLinkMountPoint(String rootPath)
    {

        if (PlatformManagement.isMac())
        {
            File volumes = new File("/Volumes");
            for (File f : volumes.listFiles())
            {
                String[] dfCommand = null;
                try
                {
                    // When getCanonicalPath fails the command stays null and the exec below fails;
                    // that falls to the IOException catch only if the runtime reports it as one.
                    dfCommand = new String[] { DF, f.getCanonicalPath() };
                }
                catch (IOException e)
                {
                    LOG.log(Level.INFO, e.getMessage(), e);
                }
                List<String> str = null;
                try
                {
                    str = performCommand(dfCommand, 5000);
                    StringTokenizer tok = new StringTokenizer(str.get(1), " ");
                    // The first condition is implied by the second; it moves to the next line only
                    // when the filesystem name stood alone.
                    if (tok.countTokens() < 4 && tok.countTokens() == 1 && str.size() >= 3)
                    {
                        // could be long Filesystem, thus data on next line
                        tok = new StringTokenizer(str.get(2), " ");
                    }
                    String symLink = tok.nextToken();
                    // df shows a network mount's filesystem as user@host/share; the part after the
                    // first @ is compared, ignoring case, with the path minus its first "//", e.g.
                    // "//host/share" matches "guest@host/share".
                    if (symLink.indexOf("@") > 0
                            && symLink
                                    .substring(symLink.indexOf("@") + 1, symLink.length())
                                    .equalsIgnoreCase(
                                            rootPath.replaceFirst("//", "")))
                        return f.getCanonicalPath();
                }
                catch (IOException e)
                {
                    LOG.log(Level.INFO, e.getMessage(), e);
                }
            }
        }
        return null;
    }

    /**
     * Returns a new list; for each element of b, one element equal to it is removed from the copy,
     * so duplicates in a survive unless b repeats them too. a itself is not changed.
     */
    public static List<IFile> subtract(List<IFile> a, final List<IFile> b)
    {
        List<IFile> c = new ArrayList<IFile>(a);
        for (Iterator<IFile> it = b.iterator(); it.hasNext();)
        {
            c.remove(it.next());
        }
        return c;
    }

    public static List<IFile> getDrives()
    {
        IDevice device = HostDevice.getInstance();
        List<File> files = null;
        List<IFile> roots = new ArrayList<IFile>();
        // On Mac the roots are the directories under /Volumes; elsewhere they are the file system
        // roots. A root whose canonical path fails is logged and left out.
        if (PlatformManagement.isMac())
        {
            File volumes = new File("/Volumes");
            files = Arrays.asList(volumes.listFiles());
            for (File f : files)
            {
                if (f.isDirectory())
                {
                    try
                    {
                        roots.add(device.getFile(f.getCanonicalPath()));
                    }
                    catch (IOException e)
                    {
                        LOG.log(Level.SEVERE, e.getMessage(), e);
                    }
                }
            }
        }
        else
        {
            files = Arrays.asList(File.listRoots());
            for (File f : files)
            {
                try
                {
                    roots.add(device.getFile(f.getCanonicalPath()));
                }
                catch (IOException e)
                {
                    LOG.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }
        return roots;
    }

    public static boolean isFileInRoots(IFile file)
    {
        // Rebuilds the root list on every call, and compares full paths for exact string equality.
        List<IFile> roots = getDrives();
        for (IFile rf : roots)
        {
            if (rf.getFullPath().equals(file.getFullPath()))
            {
                return true;
            }
        }
        return false;
    }
}
