/*
 * Lays out map and theme files under a norbetor folder on external storage and fills them from the
 * app's assets on first use. The path getters create their directories as a side effect and return
 * null when external storage is not mounted. Theme setup copies a theme.zip asset, unpacks it,
 * then unpacks and removes any further zips it held, while map setup copies a single .fmap asset.
 * Asset copies never overwrite an existing file, and deleteDirectory removes single files or whole
 * trees.
 */
package com.ht.map_display.imp.fenmap.util;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileMapUtils {

  private static final String FILE_BASE_PATH = "norbetor";
  public static final String FILE_TYPE_MAP = ".fmap";
  public static final String FILE_TYPE_THEME = ".theme";
  // 默认地图、主题的id
  public static final String DEFAULT_MAP_ID = "wx-gz201801";
  public static final String DEFAULT_THEME_ID = "wx-gz201801";

  /**
   * 获取主题路径
   */
  public static String getThemePath(String themeId) {
    // The theme folder always ends in DEFAULT_THEME_ID, so theme "x" resolves to
    // <external>/norbetor/theme/wx-gz201801/x/x.theme.
    return getFMThemeResourceDirectory() + themeId + File.separator + themeId + FILE_TYPE_THEME;
  }

  /**
   * 主题资源文件夹目录"norbetor/theme/wx-gz201801"
   * @return
   */
  private static String getFMThemeResourceDirectory() {
    // Returns the path with a trailing separator so callers can append names directly.
    if (hasExternal()) {
      String directory = Environment.getExternalStorageDirectory()
          .getAbsolutePath()
          + File.separator
          + FILE_BASE_PATH
          + File.separator;
      directory += "theme" + File.separator + DEFAULT_THEME_ID + File.separator;
      File dir = new File(directory);
      if (!dir.exists()) {
        dir.mkdirs();
      }
      return directory;
    }
    return null;
  }

  /**
   * 地图资源文件夹目录"norbetor/map"
   * @return
   */
  private static String getFMMapResourceDirectory() {
    if (hasExternal()) {
      String directory = Environment.getExternalStorageDirectory()
          .getAbsolutePath()
          + File.separator
          + FILE_BASE_PATH
          + File.separator;
      directory += "map" + File.separator;
      File dir = new File(directory);
      if (!dir.exists()) {
        dir.mkdirs();
      }
      return directory;
    }
    return null;
  }


  /**
   * 获取地图fmap路径。<br/>
   * 计算结果：norbetor/map/book001/book001.fmap
   * @return
   */
  public static String getMapPath(String mapId) {
    return getFMMapResourceDirectory() + mapId + File.separator + mapId
        + FILE_TYPE_MAP;
  }

  /**
   * 获取默认的fmap路径。
   * 计算结果：norbetor/map/wx-gz201801/wx-gz201801.fmap
   * @return
   */
  public static String getDefaultMapPath(Context context) {
    String mapPath = FileMapUtils.getMapPath(DEFAULT_MAP_ID);
    try {
      // Copies only when the file is missing. An IOException is printed and the path is still
      // returned, so the file may not exist.
      FileMapUtils.copyAssetsToSdcard(context, DEFAULT_MAP_ID + FILE_TYPE_MAP, mapPath);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return mapPath;
  }

  /**
   * 获取默认的主题路径
   * 计算结果：norbetor/theme/wx-gz201801/wx-gz201801/wx-gz201801.theme
   * @return
   */
  public static String getDefaultThemePath(Context context) {
    return getThemePath(context, DEFAULT_THEME_ID);
  }

  /**
   * 获取主题路径
   * @param context
   * @param themeId
   * @return
   */
  public static String getThemePath(Context context, String themeId) {
    String themePath = getThemePath(themeId);
    // Only the requested theme file is checked; when it is missing, the whole theme archive is
    // unpacked again.
    if (!new File(themePath).exists()) {
      copyAssetsThemeToSdcard(context);
    }
    return themePath;
  }

  /**
   * 将assets文件夹下主题文件拷贝到sdcard中
   *
   * @param context
   */
  public static void copyAssetsThemeToSdcard(Context context) {
    // 创建主题资源目录，如/sdcard/norbetor/theme/wx-gz201801
    String themeDir = getFMThemeResourceDirectory();
    // The archive is copied into the theme folder itself. Because it is deleted after unpacking,
    // the next setup copies it afresh.
    String zipTheme = themeDir + "theme.zip";
    try {
      // 拷贝主题的zip文件
      copyAssetsToSdcard(context, "theme.zip", zipTheme);
      // 解压主题文件，生成norbetor/theme文件夹下的文件
      ZipUtils.unZipFolder(zipTheme, themeDir);
      //删除主题zip包
      deleteDirectory(zipTheme);
      // Any .zip still in the folder came out of the outer archive. Each is unpacked only when no
      // folder of its name without ".zip" exists, as "a.zip" checks folder "a", and it is deleted
      // either way.
      File[] files = new File(themeDir).listFiles();
      for (File file : files) {
        if (file.isFile() && file.getName().endsWith(".zip")) {
          File dirTheme = new File(themeDir, file.getName().replace(".zip", ""));
          String zipAbsolutePath = file.getAbsolutePath();
          // 解压主题文件，生成norbetor/theme文件夹下的文件
          if (!dirTheme.exists()) {
            ZipUtils.unZipFolder(zipAbsolutePath, themeDir);
          }
          deleteDirectory(zipAbsolutePath);
        }
      }

    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * 删除文件夹
   *
   * @param dirPath 文件夹路径
   * @return
   */
  public static boolean deleteDirectory(String dirPath) {
    // Returns false only for a null or missing path and true otherwise, even when some deletes
    // fail. It works on plain files too, since only directories enter the child loop.
    if (dirPath == null) {
      return false;
    }
    File file = new File(dirPath);
    if (!file.exists()) {
      return false;
    }
    try {
      if (file.isDirectory()) {
        File[] files = file.listFiles();
        if (files != null) {
          for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
              deleteDirectory(files[i].getAbsolutePath());
            } else {
              files[i].delete();
            }
          }
        }
      }
      // Children are removed first because File.delete does not remove a non-empty directory.
      file.delete();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  /**
   * 将assets文件夹下的文件copy到sdcard中
   *
   * @param context
   * @param srcName
   * @param destName
   * @throws IOException
   */
  public static void copyAssetsToSdcard(Context context, String srcName, String destName)
      throws IOException {
    InputStream in = null;
    OutputStream out = null;
    File file = new File(destName);
    File fileParent = file.getParentFile();
    if (fileParent != null && !fileParent.exists()) {
      fileParent.mkdirs();
    }
    // An existing destination is left as it is, whatever its content, and nothing is read from the
    // asset. A failed copy removes the destination, so the next call copies again.
    if (!file.exists()) {
      file.createNewFile();
      try {
        in = context.getAssets().open(srcName);
        out = new FileOutputStream(destName);
        // Copies in 1024-byte chunks until read signals end of stream with -1.
        byte[] buffer = new byte[1024];
        int length = 0;
        while ((length = in.read(buffer)) != -1) {
          out.write(buffer, 0, length);
        }
      } catch (IOException e) {
        file.delete();
        throw e;
      } finally {
        closeSilently(in);
        closeSilently(out);
      }
    }
  }

  /**
   * 释放输入输出流
   *
   * @param c
   * @throws IOException
   */
  public static void closeSilently(Closeable c) throws IOException {
    // Only a null stream is skipped; an IOException from close reaches the caller.
    if (c == null)
      return;
    c.close();
  }

  private static boolean hasExternal() {
    // Compares with the mounted state, in which external storage is present with read and write
    // access.
    return Environment.getExternalStorageState()
        .equals(Environment.MEDIA_MOUNTED);
  }

  /**
   * 删除norbetor目录下主题下的所有文件。
   */
  public static void deleteFiles() {
    // The theme directory getter recreates the folder just before it is deleted. With no external
    // storage it yields null, and nothing is removed.
    deleteDirectory(getFMThemeResourceDirectory());
  }

}
