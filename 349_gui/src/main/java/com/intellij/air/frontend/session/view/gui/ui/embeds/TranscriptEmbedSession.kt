package com.intellij.air.frontend.session.view.gui.ui.embeds

/**
 * Gives transcript embeds the [TranscriptEmbedContext] of their component once that component
 * has been shown for the first time.
 */
interface TranscriptEmbedSession {
  /** Completes once the component has been shown for the first time. */
  suspend fun awaitShown()

  /** The context read from the component's data once it is shown, or null when there is none. */
  suspend fun context(): TranscriptEmbedContext?
}
