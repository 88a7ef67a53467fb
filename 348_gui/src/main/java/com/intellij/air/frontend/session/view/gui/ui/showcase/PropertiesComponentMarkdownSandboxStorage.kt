/*
 * Saves and loads one markdown string under a single fixed key in the application-level
 * PropertiesComponent; get returns null until set is called.
 */
package com.intellij.air.frontend.session.view.gui.ui.showcase

import com.intellij.ide.util.PropertiesComponent

internal class PropertiesComponentMarkdownSandboxStorage : AirUiShowcaseMarkdownSandboxStorage {
  private val properties = PropertiesComponent.getInstance()

  override fun get(): String? = properties.getValue(MARKDOWN_KEY)

  override fun set(markdown: String) {
    properties.setValue(MARKDOWN_KEY, markdown)
  }

  private companion object {
    private const val MARKDOWN_KEY = "air.ui.showcase.markdown.sandbox"
  }
}
