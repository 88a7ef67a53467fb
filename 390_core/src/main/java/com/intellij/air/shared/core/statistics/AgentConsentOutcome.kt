/*
 * Serializable consent outcome whose constants are encoded by name, so renames change stored or
 * sent data.
 */
package com.intellij.air.shared.core.statistics

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
enum class AgentConsentOutcome {
  ACCEPTED,
  DECLINED_TO_TERMINAL,
}
