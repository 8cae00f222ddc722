/*
 * Extracts every entry of a zip archive into a target directory, creating folders as needed and
 * overwriting existing files. Before each entry is written, isInsideDir compares canonical paths.
 * An entry name such as ../x that resolves outside the target stops extraction with an
 * IOException.
 */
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
     * @param zip             the zip file
     * @param targetFullDir   the target full dir
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static void unzipFile(File zip, String targetFullDir) throws IOException {
        File unzipDirFile = new File(targetFullDir);
        if (!unzipDirFile.exists()) {
            unzipDirFile.mkdirs();
        }
        // Base for the containment check; entries are resolved against the same target string
        // joined with a separator.
        File baseDir = new File(targetFullDir + File.separator);
        ZipFile zipFile = new ZipFile(zip);
        Enumeration<? extends ZipEntry> entries = zipFile.entries();

        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();

            File targetFile = new File(targetFullDir + File.separator + entry.getName());
            // Entries already extracted stay on disk when a later one fails this check. The
            // archive is closed before the exception is thrown.
            if (!isInsideDir(baseDir, targetFile)) {
                zipFile.close();
                throw new IOException("Entry is outside of the target dir: " + entry.getName());
            }
            if (entry.isDirectory()) {
                targetFile.mkdirs();
                continue;
            }

            InputStream in = zipFile.getInputStream(entry);

            // Missing parent folders are created first, since an archive can list a file without
            // listing its directories.
            if (!targetFile.exists()) {
                File parentDir = targetFile.getParentFile();
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }
                targetFile.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(targetFile);
            try {
                int len = 0;
                // Copies through a 1 MB buffer, and both streams are closed even if the copy
                // fails.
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
        // Appending a separator keeps a sibling such as /data/outside from matching the base
        // /data/out, which a plain startsWith would accept.
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        // Canonical paths resolve .. and symbolic links first, so out/../x is judged by where it
        // actually points.
        return file.getCanonicalPath().startsWith(basePath);
    }
}
