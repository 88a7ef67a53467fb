/*
 * Opens a recorded ACP trace as a thread view in the agent editor. Each open builds a surface
 * descriptor from the trace path and a replay thread id, wraps it with the frame project's id, and
 * asks the backend thread-view API to open it. The backend's accepted flag becomes the result. Any
 * thrown failure is logged at info level and turns into false.
 */
package com.intellij.air.acp.replay

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.buildAgentThreadIdentity
import com.intellij.air.shared.core.identity.LocalSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentThreadViewBackendApi
import com.intellij.air.shared.session.AgentThreadViewBackendOpenRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceDescriptor
import com.intellij.air.shared.session.events.sessionWorkspaceIdFromBackendPath
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal object AcpReplayOpener {
  private val LOG = Logger.getInstance(AcpReplayOpener::class.java)

  /** Open a recorded ACP trace in the agent thread editor. */
  suspend fun openInEditor(
    frameProject: Project,
    pathKey: String,
    session: AcpReplaySession,
  ): Boolean {
    // Replays open under the session's thread id with the default title.
    return openInEditor(frameProject, pathKey, session.threadId, "ACP Replay")
  }

  suspend fun openInEditor(
    frameProject: Project,
    pathKey: String,
    threadId: String,
    title: String,
  ): Boolean {
    // The workspace id is derived from the same path key that becomes the descriptor's source
    // path, so both refer to one trace location.
    return runCatching {
      AgentThreadViewBackendApi.getInstance()
        .openThreadView(
          AgentThreadViewBackendOpenRequest(
            frameProject.projectIdOrNull(),
            buildOpenDescriptor(
              sourcePath = pathKey,
              sessionWorkspaceId = sessionWorkspaceIdFromBackendPath(pathKey),
              replayThreadId = threadId,
              title = title,
            ),
          ),
        )
        .accepted
    }.onFailure(LOG::info).getOrDefault(false)
  }

  fun buildOpenDescriptor(
    sourcePath: String,
    sessionWorkspaceId: SessionWorkspaceId,
    replayThreadId: String,
    title: String = "ACP Replay",
  ): AgentThreadViewSurfaceDescriptor {
    // The replay agent id and launch target id are set both at top level and inside the launch
    // profile. The profile title stays fixed as ACP Replay even when a custom title is passed. The
    // local session identity pairs the source path with the replay thread id, and activity starts
    // as READY.
    return AgentThreadViewSurfaceDescriptor(
      sessionWorkspaceId = sessionWorkspaceId,
      pathKey = sourcePath,
      agentThreadIdentity = buildAgentThreadIdentity(ACP_REPLAY_AGENT_ID, replayThreadId),
      initialLaunchTargetId = ACP_REPLAY_LAUNCH_TARGET_ID,
      sourceThreadId = replayThreadId,
      sourceThreadTitle = title,
      interactionSurface = AgentThreadInteractionSurfaces.NATIVE,
      launchProfile = AgentPromptLaunchProfile(
        agentId = ACP_REPLAY_AGENT_ID,
        launchTargetId = ACP_REPLAY_LAUNCH_TARGET_ID,
        interactionSurface = AgentThreadInteractionSurfaces.NATIVE,
        title = "ACP Replay",
      ),
      sessionActivity = AgentSessionActivity.READY,
      localSessionIdentity = LocalSessionIdentity(sourcePath, LocalSessionId(replayThreadId)),
    )
  }
}
