package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.ui.settings.AirLocalHtmlFileDefaultViewMode
import com.intellij.air.frontend.session.view.gui.ui.settings.AirMarkdownFileDefaultViewMode
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings

/**
 * The rendering-relevant file type of a [ChatFileTarget].
 */
internal enum class ChatFileKind {
  /** Plain source/text file: no preferred view. */
  PLAIN,

  /** Markdown file: default view follows [AirMarkdownFileDefaultViewMode]. */
  MARKDOWN,

  /** HTML file: default view follows [AirLocalHtmlFileDefaultViewMode]. */
  LOCAL_HTML,
  /**
   * The semicolon ends the constant list; the member function below needs it.
   */
  ;

  /**
   * The default view the popup opens with, following the user settings.
   * Returns `null` for [PLAIN] files, which have no default view.
   */
  fun preferredView(): ChatTargetView? = when (this) {
    PLAIN -> null
    // The setting is read on every call, so a change applies to the next popup. Each inner when is
    // exhaustive, so a new setting value fails compilation until mapped here.
    MARKDOWN -> when (AirThreadGuiSettings.getInstance().markdownFileDefaultViewMode) {
      AirMarkdownFileDefaultViewMode.PREVIEW -> ChatTargetView.RENDERED
      AirMarkdownFileDefaultViewMode.SOURCE -> ChatTargetView.SOURCE
    }
    LOCAL_HTML -> when (AirThreadGuiSettings.getInstance().localHtmlFileDefaultViewMode) {
      AirLocalHtmlFileDefaultViewMode.RENDERED -> ChatTargetView.RENDERED
      AirLocalHtmlFileDefaultViewMode.SOURCE -> ChatTargetView.SOURCE
    }
  }
}
