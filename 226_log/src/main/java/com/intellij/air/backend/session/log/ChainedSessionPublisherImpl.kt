/*
 * Publishes a session by passing the path, as the workspace path, to the application's
 * AgentThreadRefreshService, which is looked up on each call.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.runtime.service.AgentThreadRefreshService
import com.intellij.openapi.components.service

internal class ChainedSessionPublisherImpl : ChainedSessionPublisher {
  override fun publish(
    path: String,
    session: AgentThread,
  ) {
    service<AgentThreadRefreshService>().publishAcceptedSession(
      workspacePath = path,
      session = session,
    )
  }
}
