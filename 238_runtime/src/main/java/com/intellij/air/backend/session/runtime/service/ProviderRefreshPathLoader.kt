/*
 * Runs active discovery for one request path and turns the outcome into a per-path result. The
 * path is mapped to a provider project directory. Descriptors for that directory are discovered
 * through the shared batcher and then registered through the runner's thread load support. The
 * registration's threads and superseded identities fill the result. An ordinary failure becomes a
 * result with null threads, which the caller treats as an incomplete path.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDescriptorDiscoverySource
import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import com.intellij.air.backend.session.api.AgentSessionDiscoveryTarget
import com.intellij.air.backend.session.api.AgentSessionSourceRefreshRequest
import com.intellij.diagnostic.rethrowControlFlowException

import java.nio.file.Path

import kotlinx.coroutines.CoroutineScope

/**
 * Discovers active sessions for one request path and registers them.
 *
 * Failures other than control-flow exceptions are returned as part of the path result.
 */
private class ProviderRefreshPathLoader(
  private val request: AgentSessionSourceRefreshRequest,
  private val path: String,
  private val sessionDiscoveryBatcher: AgentSessionDiscoveryBatcher,
  private val source: AgentSessionDescriptorDiscoverySource,
  private val runner: AgentThreadProviderRefreshRunner,
) {
  suspend operator fun invoke(scope: CoroutineScope): AgentThreadProviderRefreshRunner.ProviderRefreshPathResult {
    // This is computed outside the try, so a failure here propagates instead of becoming a path
    // result. The same string feeds both discovery and registration, so both steps target one
    // directory.
    val providerProjectDirectory = request.providerProjectDirectoryFor(path)
    return try {
      val descriptors = sessionDiscoveryBatcher.discover(
        source = source,
        mode = AgentSessionDiscoveryMode.ACTIVE,
        target = AgentSessionDiscoveryTarget(
          projectDirectory = Path.of(providerProjectDirectory),
          openProject = request.openProject(),
        ),
        publish = DiscoveredDescriptorsCallback()::invoke,
      )
      val registration = runner.threadLoadSupport.registerDiscoveredSessionDescriptors(
        source = source,
        mode = AgentSessionDiscoveryMode.ACTIVE,
        projectDirectory = Path.of(providerProjectDirectory),
        descriptors = descriptors,
      )
      AgentThreadProviderRefreshRunner.ProviderRefreshPathResult(
        path = path,
        threads = registration.threads,
        failure = null,
        supersededLocalIdentities = registration.supersededLocalIdentities,
      )
    }
    catch (failure: Throwable) {
      // Control-flow exceptions are rethrown so they keep propagating. Only other throwables are
      // captured as this path's failure.
      failure.rethrowControlFlowException()
      AgentThreadProviderRefreshRunner.ProviderRefreshPathResult(
        path = path,
        threads = null,
        failure = failure,
      )
    }
  }
}
