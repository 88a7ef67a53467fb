/*
 * Carries one thread's presentation, keyed by its address, in a kotlinx-serializable form, and
 * converts between that form and the domain presentation.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence
import com.intellij.air.shared.threads.model.AgentThreadPresentation
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * The nullable fields default to null, so decoding data that omits them still succeeds.
 */
@ApiStatus.Internal
@Serializable
data class AgentThreadPresentationEntryDto(
  val address: AgentThreadAddressDto,
  val title: String,
  val activity: AgentSessionActivity,
  val updatedAt: Long? = null,
  val userColor: AgentThreadUserColor? = null,
  val agentName: String? = null,
  val activityOccurrence: AgentSessionActivityOccurrence? = null,
) {
  /**
   * Copies only the presentation fields. The address and agentName are dropped, so callers must
   * read them from the entry itself.
   */
  fun toPresentation(): AgentThreadPresentation {
    return AgentThreadPresentation(
      title = title,
      activity = activity,
      updatedAt = updatedAt,
      userColor = userColor,
      activityOccurrence = activityOccurrence,
    )
  }

  companion object {
    /**
     * Converts the domain address with AgentThreadAddressDto.from. agentName stays null unless it
     * is passed in, since the presentation does not carry it.
     */
    fun from(
      address: AgentSessionAddress,
      presentation: AgentThreadPresentation,
      agentName: String? = null,
    ): AgentThreadPresentationEntryDto {
      return AgentThreadPresentationEntryDto(
        address = AgentThreadAddressDto.from(address),
        title = presentation.title,
        activity = presentation.activity,
        updatedAt = presentation.updatedAt,
        userColor = presentation.userColor,
        agentName = agentName,
        activityOccurrence = presentation.activityOccurrence,
      )
    }
  }
}
