/*
 * Maps trace sharing states and governance values to forcibly-disabled flags.
 */
package com.intellij.air.frontend.llm.impl.jcp.governance

import com.intellij.air.shared.llm.AirAiGovernanceValue

fun AirTraceDataSharingState.isForciblyDisabled(): Boolean =
  when (this) {
    AirTraceDataSharingState.Allowed,
    AirTraceDataSharingState.NotApplicable ->
      false
    // Loading and Unavailable also count as disabled.
    AirTraceDataSharingState.Disabled,
    AirTraceDataSharingState.Loading,
    AirTraceDataSharingState.Unavailable ->
      true
  }

/**
 * Anything other than Ready(true) counts as disabled.
 */
internal fun AirAiGovernanceValue<Boolean>.isForciblyDisabled(): Boolean =
  this != AirAiGovernanceValue.Ready(true)
