/*
 * Reads, writes, lists and deletes files directly in the root of the device's shared external
 * storage. Each path is the storage directory's absolute path, a separator and the given name. The
 * private mount-state checks gate reading, writing and deleting, but listing runs without them.
 * Failures show only as an empty or partial string or a skipped write or delete, with I/O
 * exceptions printed and swallowed.
 */
package brasara.dmx4allremote;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

class ReadWriteExternalStorage
{
    /* Check external storage is writable or not */
    private static boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts as writable, so a read-only mount makes write and delete do
        // nothing.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
            return true;
        else
            return false;
    }


    /* Check external storage is readable or not */
    private static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // Unlike the write check, a read-only mount is accepted here, since reading still works.
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
            return true;
        else
            return false;
    }


    /* Return filelist */
    static File[] getFileList(String FileTyp, Context context) {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator);
        FilenameFilter filter = new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                // Only the name is lowercased, so FileTyp must be lower case: with "txt",
                // "Scene.TXT" matches but "notes.txt.bak" does not.
                return name.toLowerCase().endsWith("."+ FileTyp);
            }
        };
        // listFiles returns null when the folder cannot be listed, so callers must handle null as
        // well as an empty array.
        File[] files = folder.listFiles(filter);
        return files;
    }


    /* Read FileName from external */
    static String fileRead(String FileName, Context context) {
        // Stays empty when storage is unreadable; if an IOException hits mid-read, the characters
        // read so far are still returned at the end.
        String ret = "";
        try {
            if (isExternalStorageReadable()) {
                FileInputStream fileInputStream = new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() +
                        File.separator + FileName);
                // Decodes with the platform default charset, one char per read call.
                InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                int Char;
                while ((Char = inputStreamReader.read()) != -1) {
                    ret += Character.toString((char) Char);
                }
                fileInputStream.close();
                return ret;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /* Write FileString to external FileName */
    static void fileWrite(String FileName, String FileString, Context context) {
        try {
            if (isExternalStorageWritable()) {
                // Opened without the append flag, so an existing file is truncated and fully
                // replaced by FileString.
                FileOutputStream stream = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() +
                                                               File.separator + FileName);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(stream);
                outputStreamWriter.append(FileString);
                // The writer is closed before the raw stream so its buffered characters are
                // flushed into the file first.
                outputStreamWriter.close();
                stream.close();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }


    /* Delete file from external */
    static void fileDelete(String FileName, Context context) {
        if (isExternalStorageWritable()) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                                 File.separator + FileName);
            // The boolean result is ignored, so deleting a missing file passes silently.
            file.delete();
        }
    }
}
