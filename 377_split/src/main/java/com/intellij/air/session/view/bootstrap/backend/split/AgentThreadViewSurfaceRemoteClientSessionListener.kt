/*
 * For each client project session that starts, builds a bootstrap object from the hint provider
 * service and the remote topic manager's wait and send operations, then sends for that session's
 * project and client.
 */
package com.intellij.air.session.view.bootstrap.backend.split

import com.intellij.air.session.view.bootstrap.api.AGENT_THREAD_VIEW_SURFACE_BOOTSTRAP_TOPIC
import com.intellij.air.session.view.bootstrap.api.AgentThreadViewSurfaceBootstrapHintProvider
import com.intellij.air.session.view.bootstrap.api.AgentThreadViewSurfaceConnectionBootstrap
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.serviceAsync
import com.intellij.platform.rpc.topics.impl.RemoteTopicSubscribersManager
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import kotlinx.coroutines.launch

internal class AgentThreadViewSurfaceRemoteClientSessionListener : RemoteClientSessionListener {
  override fun projectSessionInitialized(lifetime: Lifetime, session: ClientProjectSession) {
    // Launched because serviceAsync suspends and this callback cannot; the scope comes from the
    // session lifetime.
    lifetime.coroutineScope.launch {
      val subscribersManager = RemoteTopicSubscribersManager.getInstance()
      val provider = serviceAsync<AgentThreadViewSurfaceBootstrapHintProvider>()
      // The send lambda fixes the topic, so the bootstrap only passes the project, hint and target
      // client id.
      AgentThreadViewSurfaceConnectionBootstrap(
        provider,
        subscribersManager::awaitClientSubscription,
        { project, hint, clientId ->
          subscribersManager.sendEvent(AGENT_THREAD_VIEW_SURFACE_BOOTSTRAP_TOPIC, project, hint, clientId)
        },
      ).send(session.project, session.clientId)
    }
  }
}
