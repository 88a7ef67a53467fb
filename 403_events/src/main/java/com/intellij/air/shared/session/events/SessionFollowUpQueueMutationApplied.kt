/*
 * Records that a follow-up queue mutation was applied, carrying the optional mutation plus two
 * optional revision values, all defaulting to null. The nested sealed Mutation interface fixes the
 * set of transitions to the variants declared in this class, so a `when` over a mutation can be
 * exhaustive.
 */
package com.intellij.air.shared.session.events

import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

/**
 * A follow-up queue mutation has been applied. [mutation] is the transition that was applied and
 * may be `null`.
 */
@ApiStatus.Internal
data class SessionFollowUpQueueMutationApplied(
    val mutation: Mutation?,
    override val expectedRevision: Long? = null,
    override val outboxRevision: Long? = null,
) : SessionEventBody.FollowUp {
  /**
   * A getter with no backing field, so the type is not part of equals, hashCode or copy.
   */
  override val type: SessionEventType get() = SessionEventType.FollowUpQueueMutationApplied

  /**
   * Being sealed, any new implementation must sit in this package and module, and exhaustive
   * `when` expressions over Mutation then stop compiling until they handle it.
   */
  sealed interface Mutation

  /**
   * Only the two requests are required; omitted values give Automatic delivery, Desktop origin, no
   * steering replacement and revision 1.
   */
  data class ItemAccepted(
    val guiRequest: JsonObject,
    val sessionRequest: JsonObject,
    val requestedDelivery: SessionFollowUpRequestedDelivery = SessionFollowUpRequestedDelivery.Automatic,
    val replacesSteering: Boolean = false,
    val origin: SessionFollowUpOrigin = SessionFollowUpOrigin.Desktop,
    val revision: Long = 1,
    val telemetrySessionId: AgentTelemetrySessionId? = null,
  ) : Mutation

  data class ItemUpdated(
    val revision: Long,
    val guiRequest: JsonObject,
    val sessionRequest: JsonObject,
  ) : Mutation

  /**
   * Data objects carry no fields, so this variant names no item.
   */
  data object ItemRemoved : Mutation

  data class ItemsReordered(val orderedIds: List<String>) : Mutation

  data class PauseChanged(val paused: Boolean) : Mutation

  data class PauseAfterChanged(val pauseAfter: Boolean) : Mutation

  data class TurnStopRequested(val turnSeq: Long) : Mutation

  data object RestartCancelled : Mutation

  data object ItemMovedToSteering : Mutation

  /**
   * Unlike ItemAccepted, revision has no default here and must be given.
   */
  data class ItemsMerged(
    val revision: Long,
    val guiRequest: JsonObject,
    val sessionRequest: JsonObject,
    val mergedIds: List<String>,
  ) : Mutation
}
