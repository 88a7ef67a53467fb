package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import org.jetbrains.annotations.ApiStatus

/**
 * A session one of this host's agents serves.
 */
@ApiStatus.Internal
sealed interface AirAhpServedSession {
  /** The identity of the served session. */
  val ref: SessionRef

  /** A session that is still active. */
  data class Active(override val ref: SessionRef) : AirAhpServedSession

  /** A served session that is done. */
  data class Done(override val ref: SessionRef) : AirAhpServedSession
}
