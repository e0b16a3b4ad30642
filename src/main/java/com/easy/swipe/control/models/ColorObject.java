/*
 * Pairs a colour position with a colour id. The cursor constructor parses both from the text in
 * columns 0 and 1, so non-numeric text throws NumberFormatException.
 */
package com.easy.swipe.control.models;

import android.database.Cursor;

public class ColorObject {
  private int colorPosition;
  private int colorId;

  public ColorObject(int colorPosition, int colorId) {
    this.colorPosition = colorPosition;
    this.colorId = colorId;
  }

  public ColorObject(Cursor cursor) {
    this.colorPosition = Integer.parseInt(cursor.getString(0));
    this.colorId = Integer.parseInt(cursor.getString(1));
  }

  public int getColorPosition() {
    return colorPosition;
  }

  public void setColorPosition(int colorPosition) {
    this.colorPosition = colorPosition;
  }

  public int getColorId() {
    return colorId;
  }

  public void setColorId(int colorId) {
    this.colorId = colorId;
  }
}
