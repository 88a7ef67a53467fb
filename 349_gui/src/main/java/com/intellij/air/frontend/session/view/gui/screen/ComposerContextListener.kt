/*
 * Reacts to a change in the prompt context by redrawing the inline context, signalling a draft
 * change, refreshing the input actions and saving the composer draft.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.session.view.gui.ui.prompt.models.AirPromptContextListener

private class ComposerContextListener(private val screen: ThreadGuiThreadScreen) : AirPromptContextListener {
  override fun contextChanged() {
    screen.renderInlineContext()
    screen.draftChanges.tryEmit(Unit)
    screen.inputArea.updateInputActions()
    screen.composerDraft.persist()
    // This step is skipped when largeIdleSessionDraft is null.
    screen.largeIdleSessionDraft?.onComposerChanged(screen.composerHoldsMessage())
  }
}
