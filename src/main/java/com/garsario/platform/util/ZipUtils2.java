package com.garsario.platform.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The Class ZipUtils2.
 */
public final class ZipUtils2 {

    /**
     * Unzip file.
     *
     * @param zipFileFullName the zip file
     * @param targetFullDir   the target full dir
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static void unzipFile(File zipFileFullName, String targetFullDir) throws IOException {
        File unzipDirFile = new File(targetFullDir);
        if (!unzipDirFile.exists()) {
            unzipDirFile.mkdirs();
        }
        File baseDir = new File(targetFullDir + File.separator);
        ZipFile zipFile = new ZipFile(zipFileFullName);
        Enumeration<?> emu = zipFile.entries();

        while (emu.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) emu.nextElement();

            String zipName = targetFullDir + File.separator + entry.getName();
            File sourcefile = new File(zipName);
            if (!isInsideDir(baseDir, sourcefile)) {
                zipFile.close();
                throw new IOException("Entry is outside of the target dir: " + entry.getName());
            }
            if (entry.isDirectory()) {
                sourcefile.mkdirs();
                continue;
            }

            InputStream in = zipFile.getInputStream(entry);

            if (!sourcefile.exists()) {
                File pFile = sourcefile.getParentFile();
                if (!pFile.exists()) {
                    pFile.mkdirs();
                }
                sourcefile.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(sourcefile);
            try {
                int len = 0;
                byte[] buf = new byte[1024 * 1024];
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
        }
        zipFile.close();
    }

    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }
}
