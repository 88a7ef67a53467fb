/*
 * Declares a frontend abstraction that exposes estimated session cost changes as a flow obtained
 * through a suspending call.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.cost.estimated.AgentSessionEstimatesChangeDto
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionEstimatedCostClientService {
  suspend fun observe(): Flow<AgentSessionEstimatesChangeDto>
}
