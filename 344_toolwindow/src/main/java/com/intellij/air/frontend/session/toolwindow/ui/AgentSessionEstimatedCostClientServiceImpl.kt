/*
 * Implements the estimated cost client by delegating to the shared API's instance and returning
 * the flow that its observe call produces.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.cost.estimated.AgentSessionEstimatedCostApi
import com.intellij.air.shared.session.cost.estimated.AgentSessionEstimatesChangeDto
import kotlinx.coroutines.flow.Flow

class AgentSessionEstimatedCostClientServiceImpl : AgentSessionEstimatedCostClientService {
  override suspend fun observe(): Flow<AgentSessionEstimatesChangeDto> =
    AgentSessionEstimatedCostApi.getInstance().observe()
}
