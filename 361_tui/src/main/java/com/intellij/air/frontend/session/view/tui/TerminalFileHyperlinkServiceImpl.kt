/*
 * A singleton service that treats no terminal hyperlink as a file hyperlink.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.openapi.editor.Editor
import org.jetbrains.plugins.terminal.hyperlinks.TerminalHyperlinkId

object TerminalFileHyperlinkServiceImpl : TerminalFileHyperlinkService {
  /**
   * Ignores both the editor and the hyperlink id, so every call returns false.
   */
  override fun isFileHyperlink(editor: Editor, hyperlinkId: TerminalHyperlinkId): Boolean {
    return false
  }
}
