/*
 * Folds one action into a session's estimate record. The result is Unchanged when nothing differs,
 * Next with the new record also emitted as its single update, or Removed emitting a single null.
 */
@file:JvmName("SessionCostEstimateRecordKt")

package com.intellij.air.backend.session.cost.estimated

import com.intellij.air.shared.session.channel.ChannelReduction

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun reduceSessionCostEstimate(
  record: SessionCostEstimateRecord?,
  action: SessionCostEstimateAction,
): ChannelReduction<SessionCostEstimateRecord> {
  return when (action) {
    is SessionCostEstimateAction.Seen -> {
      if (record?.version == action.version) {
        ChannelReduction.Unchanged
      } else {
        // The first Seen creates a record with no cost, estimate or pricing revision. Later Seens
        // keep cost and estimatedVersion, so they can lag behind version.
        val next = record?.copy(version = action.version)
          ?: SessionCostEstimateRecord(action.version, null, null, null)
        ChannelReduction.Next(next, listOf(next))
      }
    }
    is SessionCostEstimateAction.Estimated -> {
      // Estimates for an older version or revision are dropped. A record with a null
      // pricingRevision never accepts one, so a Reprice must come first.
      if (record == null || record.version != action.version || record.pricingRevision != action.revision) {
        ChannelReduction.Unchanged
      } else if (record.estimatedVersion == action.version && record.cost == action.cost) {
        ChannelReduction.Unchanged
      } else {
        val next = record.copy(cost = action.cost, estimatedVersion = action.version)
        ChannelReduction.Next(next, listOf(next))
      }
    }
    is SessionCostEstimateAction.Reprice -> {
      if (record == null) {
        ChannelReduction.Unchanged
      } else if (record.pricingRevision == action.revision) {
        ChannelReduction.Unchanged
      } else {
        // a new pricing revision invalidates the previous estimate
        val next = record.copy(estimatedVersion = null, pricingRevision = action.revision)
        ChannelReduction.Next(next, listOf(next))
      }
    }
    // Removing an absent record yields no update.
    SessionCostEstimateAction.Forget,
    SessionCostEstimateAction.Clear,
    -> if (record == null) ChannelReduction.Unchanged else ChannelReduction.Removed(listOf(null))
  }
}
