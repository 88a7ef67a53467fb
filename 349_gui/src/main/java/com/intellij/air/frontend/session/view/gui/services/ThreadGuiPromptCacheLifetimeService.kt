package com.intellij.air.frontend.session.view.gui.services

import com.intellij.air.shared.session.view.gui.ThreadGuiPromptCache

/**
 * Prompt cache lifetime for the thread GUI screen.
 */
interface ThreadGuiPromptCacheLifetimeService {
  /**
   * Returns the last cache write for the given context size, or `null` when there is none.
   */
  suspend fun lastCacheWrite(contextTokens: Long?): ThreadGuiPromptCache?
}
