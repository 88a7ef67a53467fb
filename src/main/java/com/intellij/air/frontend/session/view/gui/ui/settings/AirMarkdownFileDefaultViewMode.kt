/*
 * Lists whether markdown files open as a preview or as source.
 */
package com.intellij.air.frontend.session.view.gui.ui.settings

enum class AirMarkdownFileDefaultViewMode {
  PREVIEW,
  SOURCE
}
