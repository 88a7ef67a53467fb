package com.intellij.air.shared.airIde

import kotlinx.serialization.json.JsonElement
import org.jetbrains.annotations.ApiStatus

/**
 * The reply of the library to an event which was sent to it, to allow or disallow the behavior around it.
 */
@ApiStatus.Internal
class AirIdeEcho internal constructor(
  /** The result of the reply of the library. */
  val result: JsonElement?,

  /** When it is set, the library did not allow the behavior. */
  val rejectionReason: String?,
) {
  /**
   * Accepted whenever there is no rejection reason. The result may still be null then.
   */
  val accepted: Boolean get() = rejectionReason == null
}
