package com.intellij.air.frontend.session.view.tui

import com.intellij.openapi.editor.Editor
import org.jetbrains.plugins.terminal.hyperlinks.TerminalHyperlinkId

/**
 * Tells whether a terminal hyperlink in the given editor points to a file.
 */
internal interface TerminalFileHyperlinkService {
  fun isFileHyperlink(editor: Editor, hyperlinkId: TerminalHyperlinkId): Boolean
}
