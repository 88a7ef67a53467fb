/*
 * Maps each backend availability value to the UI availability state; a policy restriction becomes
 * Unavailable with POLICY_BLOCKED.
 */
@file:JvmName("FigmaAiAvailabilityKt")

package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.rpc.FigmaAiBackendAvailability

fun FigmaAiBackendAvailability.toAvailability(): FigmaAiAvailability = when (this) {
  FigmaAiBackendAvailability.AVAILABLE -> FigmaAiAvailability.Available
  FigmaAiBackendAvailability.RESTRICTED_BY_POLICY -> FigmaAiAvailability.Unavailable(FigmaAiAvailability.Reason.POLICY_BLOCKED)
}
