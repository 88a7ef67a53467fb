/*
 * Serves a remote request to launch a deferred new agent thread. Each run builds a sessions
 * object, passes it the request's handle id and prompt, and returns that call's launch result.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.api.RemoteOperationHandler
import com.intellij.air.backend.session.api.RemoteOperationProgressSink
import com.intellij.air.shared.core.operation.RemoteOperationDescriptor
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.toolwindow.AgentDeferredThreadLaunchRequest
import com.intellij.air.shared.session.toolwindow.AGENT_DEFERRED_THREAD_LAUNCH

internal class AgentDeferredThreadLaunchHandler :
  RemoteOperationHandler<AgentDeferredThreadLaunchRequest, Unit, AgentPromptLaunchResult> {

  /**
   * Binds this handler to the deferred-launch operation and fixes its request and result types.
   */
  override val descriptor: RemoteOperationDescriptor<AgentDeferredThreadLaunchRequest, Unit, AgentPromptLaunchResult> =
    AGENT_DEFERRED_THREAD_LAUNCH

  /**
   * A new sessions object is created on every call, and the handler keeps no state between runs.
   */
  override suspend fun run(
    request: AgentDeferredThreadLaunchRequest,
    progress: RemoteOperationProgressSink<Unit>,
  ): AgentPromptLaunchResult =
    AgentThreadsToolWindowModelRemoteApiCompositionRoot.createSessions()
      .launchDeferredNewThread(request.handle.id, request.prompt)
}
