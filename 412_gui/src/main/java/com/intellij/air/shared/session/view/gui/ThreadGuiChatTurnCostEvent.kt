/*
 * Serializable chat event that carries its own id, the id of the related prompt, and an
 * AgentThreadCost value.
 */
package com.intellij.air.shared.session.view.gui

import com.intellij.air.shared.core.thread.AgentThreadCost

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class ThreadGuiChatTurnCostEvent(
  val id: ThreadGuiChatEventId,
  val promptId: ThreadGuiChatEventId,
  val cost: AgentThreadCost,
) : ThreadGuiChatEvent
