/*
 * Describes one resource by display prefix and suffix, an optional alias, a sort order, and a path
 * resolved against a base URL. Three shared comparators sort entries by order, by display text, or
 * by alias with display text breaking ties.
 */
package com.intellij.resources;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Comparator;

public class ResourceEntry {

  public final static Comparator BY_NAME = new NameComparator();
  public final static Comparator BY_ORDER = new OrderComparator();
  public final static Comparator BY_DISPLAY_TEXT = new DisplayTextComparator();

  private String prefix;
  private URL base;
  private String relativePath;
  private String suffix;

  private String alias = null;
  private int order = 0;

  public ResourceEntry(String prefix, String suffix, URL base, String relativePath) {
    super();

    this.prefix = prefix;
    this.suffix = suffix;

    this.base = base;
    this.relativePath = relativePath;
  }

  public int getOrder() {
    return order;
  }

  /**
   * @return the alias, or an empty string if none is set
   */
  public String getAlias() {
    // Returning an empty string instead of null lets NameComparator compare aliases without null
    // checks.
    return (alias!=null ? alias : "");
  }

  public String getSuffix() {
    return suffix;
  }

  /**
   * @return the relative path resolved against the base URL
   *
   * @throws MalformedURLException if the resulting URL is malformed
   */
  public URL toUrl() throws MalformedURLException {
    // Resolves relativePath against base using the standard URL rules for relative references.
    return new URL(base, relativePath);
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  public void setSuffix(String suffix) {
    this.suffix = suffix;
  }

  public String toString() {
    // This is the display text used by BY_DISPLAY_TEXT; a null suffix gives the prefix alone.
    if (suffix != null)
      return prefix + suffix;
    else
      return prefix;
  }

  // Comparators
  static class OrderComparator implements Comparator {
    public int compare(Object a, Object b) {
      // Orders by subtraction: orders 3 and 1 give 2, so the first entry sorts after the second.
      return ((ResourceEntry)a).getOrder() - ((ResourceEntry)b).getOrder();
    }

    public boolean equals(Object obj) {
      return (obj instanceof OrderComparator);
    }
  }

  static class NameComparator implements Comparator {
    public int compare(Object a, Object b) {
      // Entries without an alias compare as empty strings, so two such entries fall through to
      // display-text order.
      int aliasComparison = ((ResourceEntry)a).getAlias().
                                               compareTo(((ResourceEntry)b).getAlias());
      if (aliasComparison == 0)
        return BY_DISPLAY_TEXT.compare(a, b);
      else
        return aliasComparison;
    }

    public boolean equals(Object obj) {
      return (obj instanceof NameComparator);
    }
  }

  static class DisplayTextComparator implements Comparator {
    public int compare(Object a, Object b) {
      return ((ResourceEntry)a).toString().compareTo(((ResourceEntry)b).toString());
    }

    public boolean equals(Object obj) {
      return (obj instanceof DisplayTextComparator);
    }
  }
}
