/*
 * Mutable box around one boolean; its value can be changed after construction.
 */
package com.soltetec.newstar.module.headline.detail;

public class BooleanHolder {
  public boolean value;

  public BooleanHolder(boolean value) {
    this.value = value;
  }
}
