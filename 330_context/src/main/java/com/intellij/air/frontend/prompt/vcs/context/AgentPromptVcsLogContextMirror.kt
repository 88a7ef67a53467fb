/*
 * Builds a stream of VCS Log context snapshots for a project from a remote API. The remote stream
 * is wrapped in whileShown for the VCS optional feature, with an empty snapshot passed as its
 * default, and each update the API sends is forwarded as it arrives. When the remote API is
 * missing, the stream emits one empty snapshot instead of failing.
 */
package com.intellij.air.frontend.prompt.vcs.context

import com.intellij.air.frontend.core.airOptionalFeatures
import com.intellij.air.frontend.core.whileShown
import com.intellij.air.shared.core.AirOptionalFeature
import com.intellij.air.shared.core.isMissingRemoteApi
import com.intellij.air.shared.prompt.AgentPromptVcsCommitContextApi
import com.intellij.air.shared.prompt.AgentPromptVcsLogContextRequest
import com.intellij.air.shared.prompt.AgentPromptVcsLogContextSnapshot
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import fleet.rpc.client.durable
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

private val LOG = Logger.getInstance(AgentPromptVcsLogContextMirror::class.java)

/**
 * How long a caller waits for a first non-empty snapshot before settling for an empty one; the
 * selection contributor reads it.
 */
internal val FIRST_SNAPSHOT_TIMEOUT: Duration = 500.milliseconds

internal fun backendSnapshotFlow(project: Project): Flow<AgentPromptVcsLogContextSnapshot> =
  airOptionalFeatures().whileShown(AirOptionalFeature.VCS, AgentPromptVcsLogContextSnapshot()) {
    remoteSnapshotFlow(project)
  }

private fun remoteSnapshotFlow(project: Project): Flow<AgentPromptVcsLogContextSnapshot> =
  channelFlow {
    try {
      durable {
        val api = AgentPromptVcsCommitContextApi.getInstance()
        val request = AgentPromptVcsLogContextRequest(project.projectId())
        api.selectedLogContextUpdates(request).collect { send(it) }
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (t: Throwable) {
      if (!isMissingRemoteApi(t)) throw t
      LOG.debug("Air VCS Log context snapshot RPC stream is unavailable", t)
      send(AgentPromptVcsLogContextSnapshot())
    }
  }
