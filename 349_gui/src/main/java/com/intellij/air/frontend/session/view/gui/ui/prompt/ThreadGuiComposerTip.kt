/*
 * Enumerates the composer's informational input tips and maps each one to its display text.
 * Mentions and the new-line hint come from helper functions, and the other tips come from the
 * bundle. The result type is nullable, so callers must handle a missing text.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.prompt.send.composerNewLineHint

/** Informational input tips for the composer. */
enum class ThreadGuiComposerTip {
  MENTIONS, NEW_LINE_KEY, SCREENSHOT, LAST_PROMPT, PLAY;

  fun text(): String? = when (this) {
    MENTIONS -> composerFirstTipText()
    NEW_LINE_KEY -> composerNewLineHint()
    SCREENSHOT -> ThreadGuiBundle.message("thread.gui.input.tip.screenshot")
    LAST_PROMPT -> ThreadGuiBundle.message("thread.gui.input.tip.last.prompt")
    PLAY -> ThreadGuiBundle.message("thread.gui.input.tip.play")
  }
}
