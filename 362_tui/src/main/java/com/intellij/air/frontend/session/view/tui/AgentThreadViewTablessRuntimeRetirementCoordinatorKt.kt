/*
 * Decides whether a tabless runtime can be retired: true only when the thread is not pending, its
 * surface is closed, its presentation intent is DETACHED and isWorking returns false for the
 * activity.
 */
@file:JvmName("AgentThreadViewTablessRuntimeRetirementCoordinatorKt")

package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.core.isWorking
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationIntent
import com.intellij.air.shared.core.AgentSessionActivity
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal fun isAgentThreadViewTablessRuntimeRetirementEligible(
  isPendingThread: Boolean,
  isSurfaceOpen: Boolean,
  presentationIntent: AgentThreadViewSurfacePresentationIntent,
  activity: AgentSessionActivity,
): Boolean {
  return !isPendingThread &&
    !isSurfaceOpen &&
    presentationIntent == AgentThreadViewSurfacePresentationIntent.DETACHED &&
    !isWorking(activity)
}
