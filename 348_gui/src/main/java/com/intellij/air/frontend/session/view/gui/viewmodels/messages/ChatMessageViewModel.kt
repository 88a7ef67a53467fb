/*
 * Base for chat message rows: each keeps a reverted flag in its own flow, which only
 * updateReverted changes and which isReverted exposes read-only.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.messages

import com.intellij.air.frontend.session.view.gui.viewmodels.markers.Revertable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal sealed class ChatMessageViewModel : Revertable {
  abstract val renderRowId: String
  private val revertedState = MutableStateFlow(false)

  final override val isReverted: StateFlow<Boolean>
    get() = revertedState

  override fun updateReverted(isReverted: Boolean) {
    revertedState.value = isReverted
  }
}
