package com.intellij.air.frontend.session.view.gui.navigation

import com.intellij.air.shared.core.identity.SessionTranscriptAddress
import com.intellij.openapi.components.Service
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Pending message targets for transcript navigation: a request waits here
 * until it is completed for its target.
 */
@Service(Service.Level.APP)
class ThreadGuiMessageNavigationService {
  private val mutableAnchors: MutableStateFlow<Map<SessionTranscriptAddress, String>> = MutableStateFlow(emptyMap())

  /** Pending message ids by target. */
  val anchors: StateFlow<Map<SessionTranscriptAddress, String>> = mutableAnchors

  /** Replaces the pending request for [target] with [messageId]. */
  fun request(target: SessionTranscriptAddress, messageId: String) {
    // update retries the lambda when another thread changes the map, so concurrent requests for
    // different targets are all kept.
    mutableAnchors.update { it + (target to messageId) }
  }

  /** Returns the message id still pending for [target], if any. */
  fun pending(target: SessionTranscriptAddress): String? = mutableAnchors.value[target]

  /**
   * Clears a pending request only when the same message is still current for
   * [target], so a newer request is kept.
   */
  fun complete(target: SessionTranscriptAddress, messageId: String) {
    // Compare and remove happen in one update: if request(t, "b") replaced "a" after it was read,
    // complete(t, "a") leaves "b" pending.
    mutableAnchors.update { anchors -> if (anchors[target] == messageId) anchors - target else anchors }
  }
}
