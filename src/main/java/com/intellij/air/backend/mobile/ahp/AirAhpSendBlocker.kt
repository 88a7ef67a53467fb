package com.intellij.air.backend.mobile.ahp

import org.jetbrains.annotations.ApiStatus

/**
 * Whether the host's send path refuses a prompt, and why.
 */
@ApiStatus.Internal
internal sealed interface AirAhpSendBlocker {
  /** The prompt may be sent. */
  data object None : AirAhpSendBlocker

  /** The send is refused with this user-facing [message]. */
  data class Blocked(val message: String) : AirAhpSendBlocker
}
