/*
 * Builds agent thread launch specs with an empty first list: new sessions get a freshly generated
 * id, while resumed ones reuse the thread id.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import org.jetbrains.annotations.ApiStatus
import java.util.UUID

@ApiStatus.Internal
object StructuredSessionLaunchSpecs {
  @ApiStatus.Internal
  fun newStructuredSessionId(): SessionId = SessionId("acp:${UUID.randomUUID().toString().take(8)}")

  @ApiStatus.Internal
  fun structuredNewSessionLaunchSpec(): AgentThreadLaunchSpec {
    return AgentThreadLaunchSpec(emptyList(), launchSessionId = newStructuredSessionId().value)
  }

  @ApiStatus.Internal
  fun structuredResumeSessionLaunchSpec(threadId: String): AgentThreadLaunchSpec {
    return AgentThreadLaunchSpec(emptyList(), launchSessionId = threadId)
  }
}
