package com.intellij.lookup;

/**
 * The lookup itself.
 *
 */
public interface Lookup
{
  /**
   * Changes the filter enabled state of the lookup. If the filter is
   * enabled, only items whose lookup strings start with the entered
   * prefix string are shown in the lookup. If the filter is disabled,
   * the "current item" highlight moves in the list (the initial item
   * is selected by default).
   *
   * @param filterEnabled true to enable filtering, false to disable.
   */
  void setFilterEnabled(boolean filterEnabled);

  /**
   * Returns the filter enabled state of the lookup.
   *
   * @return true if filtering is enabled, false otherwise.
   */
  boolean isFilterEnabled();

  /**
   * Returns the item currently selected in the lookup.
   *
   * @return the current selected item, or null if the user has
   *         selected "no completion".
   */
  LookupItem getCurrentItem();

  /**
   * Add a listener which will be notified when lookup events occur. 
   *
   * @param listener the listener to add.
   */
  void addLookupListener(LookupListener listener);

  /**
   * Removes a listener which was previously added via 
   * {@link #addLookupListener(LookupListener)}.
   *
   * @param listener the listener to remove.
   */
  void removeLookupListener(LookupListener listener);
}
