/*
 * Adapts StructuredSessionLaunchSpecs to a no-argument function; each invoke delegates to
 * newStructuredSessionId.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.backend.session.log.StructuredSessionLaunchSpecs
import com.intellij.air.backend.session.log.models.SessionId

internal class NewStructuredSessionId(
  private val receiver: StructuredSessionLaunchSpecs,
) : () -> SessionId {
  override fun invoke(): SessionId = receiver.newStructuredSessionId()
}
