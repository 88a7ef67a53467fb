package com.intellij.air.shared.airIde

import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

/**
 * The current state of a channel bind: still binding, bound to a mirror, or ended.
 */
@ApiStatus.Internal
sealed interface AirIdeBindingState {
  /** The bind is in progress and not yet settled. */
  data object Binding : AirIdeBindingState

  /** Bound to [mirror] on [channel]; [scope] belongs to the bind. */
  class Bound(val epoch: Long, val channel: String, val mirror: AirIdeChannelMirror, val scope: CoroutineScope) : AirIdeBindingState

  /**
   * The bind ended. [reason] is one of [Ended]'s constants; [cause] is the failure, if any.
   */
  class Ended(val reason: String, val cause: Throwable? = null) : AirIdeBindingState {
    /**
     * Prints only the reason. The cause, which may be null, is left out and must be logged on its
     * own.
     */
    override fun toString(): String = "Ended($reason)"

    /**
     * Reasons are plain strings, so compare them against these constants. Nothing here checks that
     * a reason is one of them.
     */
    companion object {
      const val NO_CONNECTION: String = "noConnection"

      const val CLOSED: String = "closed"

      const val REFUSED: String = "refused"

      const val GAVE_UP: String = "gaveUp"

      const val LOOP_FAILED: String = "loopFailed"

      const val SCOPE_ENDED: String = "scopeEnded"
    }
  }
}
