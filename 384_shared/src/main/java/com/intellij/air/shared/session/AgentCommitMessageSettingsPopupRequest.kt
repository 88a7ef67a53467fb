/*
 * Serializable request carrying an optional draft launch route, which is null by default.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentCommitMessageSettingsPopupRequest(
  val draftRoute: AgentLaunchRoute? = null,
)
