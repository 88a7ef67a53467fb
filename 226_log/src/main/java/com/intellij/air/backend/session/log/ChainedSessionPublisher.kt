/*
 * Abstracts handing an accepted agent session to a publisher for a given workspace path.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.AgentThread
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface ChainedSessionPublisher {
  fun publish(
    path: String,
    session: AgentThread,
  )
}
