/*
 * Keeps at most one pending message id to scroll to for each thread, shared app-wide as a state
 * flow; a later request for a thread replaces the earlier one.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.openapi.components.Service
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@Service(Service.Level.APP)
internal class ThreadGuiMessageNavigationService {
  private val mutableAnchors: MutableStateFlow<Map<String, String>> = MutableStateFlow(emptyMap())
  val anchors: StateFlow<Map<String, String>> = mutableAnchors

  fun request(threadId: String, messageId: String) {
    mutableAnchors.update { anchors -> anchors + (threadId to messageId) }
  }

  fun pending(threadId: String): String? = mutableAnchors.value[threadId]

  /**
   * Removes the entry only if it still holds this message id, so finishing an older request leaves
   * a newer one in place.
   */
  fun complete(threadId: String, messageId: String) {
    mutableAnchors.update { anchors ->
      if (anchors[threadId] == messageId) anchors - threadId else anchors
    }
  }
}
