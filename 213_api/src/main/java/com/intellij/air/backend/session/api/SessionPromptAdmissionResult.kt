/*
 * Result of admitting a prompt: an accepted flag, preference outcomes that default to empty, and
 * an optional delivery-receipt deferred.
 */
package com.intellij.air.backend.session.api

import kotlinx.coroutines.Deferred

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionPromptAdmissionResult(
  val accepted: Boolean,
  val preferenceOutcomes: List<SessionPromptPreferenceApplyOutcome> = emptyList(),
  val deliveryReceipt: Deferred<SessionPromptDeliveryReceipt>? = null,
)
