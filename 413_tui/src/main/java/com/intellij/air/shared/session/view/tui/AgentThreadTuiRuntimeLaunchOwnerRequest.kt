/*
 * Serializable request pairing an owner's string id with exactly one of the three launch owner
 * actions; neither field is optional.
 */
package com.intellij.air.shared.session.view.tui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentThreadTuiRuntimeLaunchOwnerRequest(
  val ownerId: String,
  val action: AgentThreadTuiRuntimeLaunchOwnerAction,
)
