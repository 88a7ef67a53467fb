/*
 * Exposes two observable lists of session route items, one for routes and one for application
 * routes.
 */
package com.intellij.air.frontend.launch

import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionRoutesState {
  val routes: StateFlow<List<AgentSessionRouteItem>>

  val applicationRoutes: StateFlow<List<AgentSessionRouteItem>>
}
