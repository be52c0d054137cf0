/*
 * Streams each zip entry into outFolder under its stored name, creating directories as entries
 * need them and overwriting files that already exist.
 */
package com.ht.map_display.imp.fenmap.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

  /**
   * 解压zip文件到指定文件夹，保留其中的目录结构
   *
   * @param zipFile   zip文件路径
   * @param outFolder 输出文件夹
   */
  public static void unZipFolder(String zipFile, String outFolder) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
      ZipEntry entry;
      byte[] buffer = new byte[4096];
      while ((entry = in.getNextEntry()) != null) {
        File file = new File(outFolder, entry.getName());
        if (entry.isDirectory()) {
          file.mkdirs();
          continue;
        }
        // Parents are created here because an archive may list a file without an earlier directory
        // entry.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
          int length;
          // read returns -1 at the end of the current entry, not of the archive, so each file gets
          // only its own bytes.
          while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
          }
        }
      }
    }
  }
}
