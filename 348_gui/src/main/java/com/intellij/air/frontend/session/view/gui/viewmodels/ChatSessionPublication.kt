/*
 * Bundles session metadata, a transcript snapshot and whether a turn has completed into one value.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata

internal data class ChatSessionPublication(
  val metadata: ThreadGuiSessionMetadata,
  val transcript: ChatTranscriptState,
  val hasCompletedTurn: Boolean,
)
