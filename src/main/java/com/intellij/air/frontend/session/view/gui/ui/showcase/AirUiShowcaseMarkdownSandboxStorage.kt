/*
 * Loads and saves the Markdown sandbox text; a null load means nothing is saved.
 */
package com.intellij.air.frontend.session.view.gui.ui.showcase

internal interface AirUiShowcaseMarkdownSandboxStorage {
  fun get(): String?

  fun set(markdown: String)
}
