// Stand-in for the norbetor map SDK's FMFileUtils: asset copy, zip unpacking, map id from a path.
package com.norbetor.android.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.FileInputStream;

public class FMFileUtils {
    public static void copyFileFromAssets(Context context, String assetName, String dest) throws IOException {
        File out = new File(dest);
        out.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName); OutputStream os = new FileOutputStream(out)) {
            copy(in, os);
        }
    }

    /** Unpacks every entry of the zip under dir. */
    public static void decompressionZipFile(File zip, String dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                File f = new File(dir, e.getName());
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                f.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(f)) {
                    copy(in, os);
                }
            }
        }
    }

    /** The file name without its extension: ".../wx-gz201801.fmap" gives "wx-gz201801". */
    public static String getFMapId(String path) {
        if (path == null) {
            return null;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
