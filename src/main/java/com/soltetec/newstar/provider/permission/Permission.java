/*
 * Immutable pair of a permission name and its granted state, with equality and hashing over both
 * fields.
 */
package com.soltetec.newstar.provider.permission;

public class Permission {

  public final String name;
  public final boolean granted;

  public Permission(String name, boolean granted) {
    this.name = name;
    this.granted = granted;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Permission that = (Permission) o;
    if (granted != that.granted) {
      return false;
    }
    // A null name makes equals and hashCode throw NullPointerException.
    return name.equals(that.name);
  }

  @Override
  public int hashCode() {
    int result = name.hashCode();
    // Two permissions with the same name but different granted values get hashes that differ by
    // exactly 1.
    result = 31 * result + (granted ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "Permission{" +
      "name='" + name + '\'' +
      ", granted=" + granted +
      '}';
  }
}
