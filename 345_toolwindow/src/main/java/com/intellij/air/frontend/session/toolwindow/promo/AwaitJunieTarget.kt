package com.intellij.air.frontend.session.toolwindow.promo

import com.intellij.air.frontend.launch.AgentSessionPickerState
import com.intellij.air.frontend.launch.junieOnboardingPickRow
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull

/**
 * Waits until the picker state offers the Junie onboarding row and returns its launch target.
 */
internal suspend fun awaitJunieTarget(pickerState: StateFlow<AgentSessionPickerState>): AgentLaunchTargetId =
  pickerState
    .mapNotNull { state -> junieOnboardingPickRow(state)?.routeItem?.route?.targetId }
    .first()
