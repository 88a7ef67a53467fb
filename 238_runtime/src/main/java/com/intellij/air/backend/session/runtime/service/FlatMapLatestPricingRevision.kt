/*
 * Picks the pricing revision stream: the provider's live flow while active, otherwise a single
 * constant zero.
 */
package com.intellij.air.backend.session.runtime.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

private suspend fun AgentThreadVisibleCostHydrationSupport.pricingRevisionsWhen(active: Boolean): Flow<Int> = if (active) {
    pricingRevisionFlowProvider()
  } else {
    flowOf(0)
  }
