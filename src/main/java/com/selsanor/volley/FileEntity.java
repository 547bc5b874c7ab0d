/*
 * Describes one file to send, with a part name, a file name, the file itself and a MIME type.
 * getFileBytes reads the whole file into memory and returns it as one array, or null if opening or
 * reading fails.
 */
package com.selsanor.volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileEntity {
    public File mFile;
    /**
     * Default MIME type, kept only by the no-argument constructor; the four-argument constructor
     * always replaces it, even with null.
     */
    public String mMime = "application/octet-stream";
    public String mName;
    public String mFileName;

    public FileEntity() {

    }

    public FileEntity(String name, String fileName, File file, String mime) {
        mName = name;
        mFileName = fileName;
        mFile = file;
        mMime = mime;
    }

    public byte[] getFileBytes() {
        FileInputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            inputStream = new FileInputStream(mFile);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int i;
            // read returns how many bytes it actually filled, so only the first i are copied, and
            // -1 ends the loop; a 2500-byte file is read as 1024, 1024 and 452.
            while ((i = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, i);
            }
            data = byteArrayOutputStream.toByteArray();
            return data;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException while opening or reading, so callers get null instead
        // of a partial array.
        return null;
    }
}
