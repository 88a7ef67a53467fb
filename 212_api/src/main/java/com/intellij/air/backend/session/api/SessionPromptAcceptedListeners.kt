/*
 * Fans an accepted prompt out to the listeners registered under the sessionPromptAcceptedListener
 * extension point, logging any failure per listener.
 */
package com.intellij.air.backend.session.api

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.ExtensionPointName
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object SessionPromptAcceptedListeners {
  private val LOG: Logger = Logger.getInstance(SessionPromptAcceptedListeners::class.java)
  private val EP_NAME = ExtensionPointName<SessionPromptAcceptedListener>("com.intellij.air.sessionPromptAcceptedListener")

  fun promptAccepted(prompt: SessionPromptAccepted) {
    // A prompt with no explicit context items is dropped here, so listeners hear only about
    // prompts with at least one attached item.
    if (prompt.explicitContextItems.isEmpty()) return
    EP_NAME.notifyEachListener(LOG, "A prompt accepted listener") { listener -> listener.promptAccepted(prompt) }
  }
}
