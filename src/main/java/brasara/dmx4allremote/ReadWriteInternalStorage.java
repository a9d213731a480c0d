/*
 * Does the same file jobs as the external helper, but in the app's private files directory,
 * through the Context file API, so names are relative to that directory. Reading returns an empty
 * or partial string on failure, writing replaces the whole file, and deleting ignores missing
 * files.
 */
package brasara.dmx4allremote;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

class ReadWriteInternalStorage
{
    /* Return filelist */
    static File[] getFileList(String FileTyp, Context context) {
        File folder = context.getFilesDir();
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Same filter as the external listing: FileTyp must be lower case and match the
                // final extension.
                return name.toLowerCase().endsWith("."+ FileTyp);
            }
        };
        File[] files = folder.listFiles(filter);
        return files;
    }


    /* Read file from internal */
    static String fileRead(String FileName, Context context) {
        String ret = "";
        try {
            FileInputStream fileInputStream = context.openFileInput(FileName);
            int Char;
            // Reads raw bytes, turning each byte value 0–255 into one char, with no charset
            // decoding.
            while ((Char = fileInputStream.read()) != -1) {
                ret += Character.toString((char) Char);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /* Write file to internal */
    static void fileWrite(String FileName, String FileString, Context context) {
        try {
            // MODE_PRIVATE truncates an existing file and keeps it readable only by this app.
            FileOutputStream stream = context.openFileOutput(FileName, Context.MODE_PRIVATE);
            stream.write(FileString.getBytes());
            stream.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /* Delete file from internal */
    static void fileDelete(String FileName, Context context) {
        context.deleteFile(FileName);
    }
}
