package com.intellij.air.backend.prompt.api

import com.intellij.air.shared.core.thread.AgentWriterHost
import com.intellij.openapi.diagnostic.Logger
import org.jetbrains.annotations.ApiStatus

private val LOG = Logger.getInstance(AgentWriterHostRuntime::class.java)

/**
 * Resolves every [AgentPromptLaunchSupport.writerHosts] entry against this backend's contributed [AgentPromptLaunchSupport.writerHostRuntime]s.
 *
 * A route-declared [AgentWriterHost] without a runtime is dropped with a warning.
 */
@ApiStatus.Internal
fun AgentPromptLaunchSupport.writerHostRuntimes(): List<AgentWriterHostRuntime> =
  writerHosts.mapNotNull { host ->
    writerHostRuntime(host) ?: run {
      LOG.warn("The route declares the writer host $host, but its prompt launch support supplies no runtime of it")
      null
    }
  }

/**
 * Routes a session launch through the backend-owned [writerHosts][AgentPromptLaunchSupport.writerHosts].
 *
 * At-most-once launches consider only at-most-once-capable hosts.
 * A resume first reuses a live client held by any host other than the first enabled one, then hosts on the first enabled one.
 */
@ApiStatus.Internal
suspend fun AgentPromptLaunchSupport.hostOnWriterHosts(request: AgentHostLaunchRequest): AgentHostLaunchOutcome? {
  val atMostOnce = request.launchSpec.initialPromptAtMostOnce
  // An at-most-once launch excludes incapable hosts from both the resume scan and the choice; if
  // none remain, null is returned.
  val runtimes = writerHostRuntimes().filter { !atMostOnce || it.deliversPromptAtMostOnce }
  val chosen = runtimes.firstOrNull { it.isEnabled }
  if (request is AgentHostLaunchRequest.Resume) {
    for (runtime in runtimes) {
      // The chosen runtime is skipped here because it hosts the request below, so only the other
      // hosts are asked for a live client.
      if (runtime == chosen) continue
      runtime.liveClient(request)?.let { return it }
    }
  }
  val runtime = chosen ?: return null
  return runtime.host(request, this)
}

/**
 * Releases a new-session acquisition on every route-declared writer host.
 */
@ApiStatus.Internal
suspend fun AgentPromptLaunchSupport.releaseOnWriterHosts(
  request: AgentHostLaunchRequest.NewSession,
  client: AgentHostLaunchOutcome.Client,
) {
  // Disabled hosts are released too.
  for (runtime in writerHostRuntimes()) {
    runtime.release(request, client)
  }
}

/**
 * Asks every route-declared writer host to stop its writers; the first survivor is returned at once,
 * otherwise an unanswered host outweighs the stopped ones.
 */
@ApiStatus.Internal
suspend fun AgentPromptLaunchSupport.stopWritersOnWriterHosts(projectDirectory: String, agentSessionId: String): AgentWriterHostStop {
  // With no runtimes, the answer is Stopped.
  var answer: AgentWriterHostStop = AgentWriterHostStop.Stopped
  for (runtime in writerHostRuntimes()) {
    when (val stop = runtime.stopWriters(projectDirectory, agentSessionId)) {
      AgentWriterHostStop.Stopped -> Unit
      // Unanswered is kept but the loop continues, so a later survivor still wins, and a later
      // Stopped never clears it.
      AgentWriterHostStop.Unanswered -> answer = stop
      is AgentWriterHostStop.WriterSurvived -> return stop
    }
  }
  return answer
}
