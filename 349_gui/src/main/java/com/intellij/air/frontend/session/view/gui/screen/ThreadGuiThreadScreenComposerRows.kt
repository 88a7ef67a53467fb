/*
 * Collects the session composer-block rows flow and relayouts and repaints the screen on each
 * emission, ignoring the emitted rows themselves.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.prompt.api.AgentPromptComposerBlock
import com.intellij.air.frontend.prompt.api.AgentPromptSessionServices

/**
 * This suspends until the flow completes or the calling coroutine is cancelled.
 */
internal suspend fun ThreadGuiThreadScreen.collectComposerBlockRows() {
  AgentPromptSessionServices.getInstance()
    .composerBlockRows(AgentPromptComposerBlock.SESSION)
    .collect {
      revalidate()
      repaint()
    }
}
