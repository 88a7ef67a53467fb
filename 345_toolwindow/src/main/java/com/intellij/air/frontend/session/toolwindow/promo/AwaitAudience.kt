package com.intellij.air.frontend.session.toolwindow.promo

import com.intellij.air.frontend.launch.AgentJuniePromoAudience
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * Suspends until the audience [state] holds a known value, skipping `null`.
 */
internal suspend fun awaitAudience(state: StateFlow<AgentJuniePromoAudience?>): AgentJuniePromoAudience =
  state.filterNotNull().first()
