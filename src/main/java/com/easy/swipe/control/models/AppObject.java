/*
 * Holds one app entry: a display name, a package name, an icon kept as a string, and a position
 * where -1 means none has been assigned. The cursor constructor reads rows from two table layouts
 * and takes the position column only for the position table.
 */
package com.easy.swipe.control.models;

import android.database.Cursor;

public class AppObject {
  private String appName = "";
  private String pkgName;
  private String appIcon;
  private int appPosition;

  public AppObject(String pkgName, String appIcon) {
    this.pkgName = pkgName;
    this.appIcon = appIcon;
    this.appPosition = -1;
  }

  public AppObject(String appName, String pkgName, String appIcon) {
    this.appName = appName;
    this.pkgName = pkgName;
    this.appIcon = appIcon;
    this.appPosition = -1;
  }

  /**
   * Column order is fixed: 0 is the package, 1 is the icon, and 2 is the position stored as text,
   * so "3" gives 3. Non-numeric text makes Integer.parseInt throw NumberFormatException. The name
   * stays empty in both branches until setAppName is called.
   */
  public AppObject(Cursor cursor, boolean isFromPosTable) {
    if (isFromPosTable) {
      this.appName = "";
      this.pkgName = cursor.getString(0);
      this.appIcon = cursor.getString(1);
      this.appPosition = Integer.parseInt(cursor.getString(2));
    } else {
      this.appName = "";
      this.pkgName = cursor.getString(0);
      this.appIcon = cursor.getString(1);
      this.appPosition = -1;
    }
  }

  public String getAppName() {
    return appName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public String getPkgName() {
    return pkgName;
  }

  public void setPkgName(String pkgName) {
    this.pkgName = pkgName;
  }

  public String getAppIcon() {
    return appIcon;
  }

  public void setAppIcon(String appIcon) {
    this.appIcon = appIcon;
  }

  public int getAppPosition() {
    return appPosition;
  }

  public void setAppPosition(int appPosition) {
    this.appPosition = appPosition;
  }
}
