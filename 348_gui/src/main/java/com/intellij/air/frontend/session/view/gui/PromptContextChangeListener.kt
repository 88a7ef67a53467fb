/*
 * On each prompt context change, refreshes the inline context and the input actions, then persists
 * the composer draft.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.view.gui.ui.prompt.models.AirPromptContextListener

internal class PromptContextChangeListener(private val screen: ThreadGuiThreadScreen) : AirPromptContextListener {
  override fun contextChanged() {
    screen.renderInlineContext()
    screen.inputArea.updateInputActions()
    screen.persistComposerDraft()
  }
}
