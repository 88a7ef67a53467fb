package com.intellij.ide.startup.importSettings.providers.vswin.parsers

// Appends a ", " separator to each entry when building the extensions list.
internal object CommaAppender : (String) -> CharSequence {
  /**
   * The last entry also gets the separator, e.g. "cs" becomes "cs, ".
   */
  override fun invoke(it: String) = "$it, "
}
