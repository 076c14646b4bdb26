/*
 * An immutable pair of a source object and an index, fired when the breadcrumb path changes.
 * Equality needs an equal source and the same index, while the hash uses the source alone, so
 * equal events share a hash.
 */
package com.ti.et.myfilesws.contentpane.breadcrumb;

public class BreadcrumbPathEvent {
  private Object src;
  private int index;

  public BreadcrumbPathEvent(Object src, int index) {
    this.src = src;
    this.index = index;
  }

  public int getIndex() {
    return index;
  }

  public Object getSource() {
    return src;
  }

  @Override
  public int hashCode() {
    return this.getSource().hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    boolean ret = false;
    if (null != obj && obj instanceof BreadcrumbPathEvent) {
      BreadcrumbPathEvent o = (BreadcrumbPathEvent) obj;
      ret = o.getSource().equals(this.getSource()) && o.getIndex() == this.getIndex();
    }
    return ret;
  }
}
