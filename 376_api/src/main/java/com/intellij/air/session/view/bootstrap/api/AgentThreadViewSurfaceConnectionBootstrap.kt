/*
 * Sends one freshly computed bootstrap hint to a client of any type, using injected callbacks for
 * waiting and delivery.
 */
package com.intellij.air.session.view.bootstrap.api

import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentThreadViewSurfaceConnectionBootstrap<Client>(
  private val hintProvider: AgentThreadViewSurfaceBootstrapHintProvider,
  private val awaitSubscription: suspend (Client) -> Unit,
  private val sendHint: (Project, AgentThreadViewSurfaceBootstrapHint, Client) -> Unit,
) {
  suspend fun send(project: Project, client: Client) {
    // Suspends until the client's subscription is ready; the hint is computed only afterwards, and
    // if this throws nothing is sent.
    awaitSubscription(client)
    sendHint(project, hintProvider.currentHint(project), client)
  }
}
