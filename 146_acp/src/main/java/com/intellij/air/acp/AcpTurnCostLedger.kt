package com.intellij.air.acp

import com.intellij.air.backend.session.cost.AgentThreadUsageCostCalculators
import com.intellij.air.backend.session.cost.AgentThreadUsageSnapshot
import com.intellij.air.backend.session.cost.estimated.AgentEstimatedCostPolicy
import com.intellij.air.backend.session.runtime.statistics.AgentTokenAttribution
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCost
import com.intellij.air.backend.session.runtime.statistics.AgentTurnTokenUsage
import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.air.shared.core.thread.AgentThreadCostKind
import com.intellij.air.shared.session.core.models.SessionUsage
import com.intellij.air.shared.session.events.SessionId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import org.jetbrains.annotations.ApiStatus

/**
 * Prices one turn of an ACP thread.
 *
 * The cost the agent reported for the thread is preferred: the turn's cost is its
 * growth during the turn. When no usable report exists, Air's own estimate of the
 * turn's tokens is used, but only while the cost policy enables it.
 *
 * Driven by two calls: [baseline] when the turn opens, [turnCost] when it ends.
 */
@ApiStatus.Internal
internal class AcpTurnCostLedger(
  /** The thread's id; every log line names it. */
  private val threadId: SessionId,
  private val estimateCost: (AgentThreadUsageSnapshot) -> AgentThreadCost =
    AgentThreadUsageCostCalculators::calculate,
  /** Resolved per call, not at construction. */
  private val costPolicy: () -> AgentEstimatedCostPolicy? = {
    ApplicationManager.getApplication()?.getService(AgentEstimatedCostPolicy::class.java)
  },
) {
  /** The thread state against which the running turn is priced. */
  private class OpenTurn(
    val turnId: ULong,
    val baseline: SessionUsage?,
    /** The model whose price [toUsageSnapshot] resolves, captured when the turn opens. */
    val priceModelId: String?,
  )

  // Null between turns. A second turnCost for the same turn finds null and returns UNAVAILABLE.
  private var openTurn: OpenTurn? = null

  /**
   * Turns that ended without a cost report since the last report.
   *
   * ACP reports costs per thread, not per turn, so a report that follows unpriced
   * turns cannot be attributed to a single turn and is discarded.
   */
  private var unpaidTurns = 0

  /**
   * The last connection that reported a cost figure for the thread.
   *
   * A delta is computed only against a figure produced by the same connection.
   */
  private var figureOwner: ConnectionGeneration? = null

  /** Captures the thread state a turn must price against. */
  fun baseline(usage: SessionUsage?, turnId: ULong, priceModelId: String?) {
    openTurn = OpenTurn(turnId = turnId, baseline = usage, priceModelId = priceModelId)
  }

  /**
   * The turn's cost, from a reported delta, an estimate, or nothing. [connection]
   * is the connection on which the turn ended.
   */
  fun turnCost(usage: SessionUsage?, connection: ConnectionGeneration, tokens: AgentTurnTokenUsage): AgentTurnCost {
    val turn = openTurn
    if (turn == null) {
      LOG.warn("[$threadId] a turn cost was asked for with no open turn")
      return AgentTurnCost.UNAVAILABLE
    }
    // Cleared before pricing, so every outcome below, including a discarded report, closes the
    // turn.
    openTurn = null
    // A null here, including a discarded report, falls through to the estimate.
    exactTurnCost(turn, usage, connection)?.let { return it }
    // Air's own estimate is used only while the cost policy is present and enabled.
    val estimatesCost = costPolicy()?.isEnabled?.value == true
    if (!estimatesCost) return AgentTurnCost.UNAVAILABLE
    return estimatedTurnCost(turn, tokens)
  }

  private fun exactTurnCost(turn: OpenTurn, usage: SessionUsage?, connection: ConnectionGeneration): AgentTurnCost? {
    val baseline = turn.baseline
    val reportedAmount = usage?.costAmountSeq
    // A report counts as new only when costAmountSeq differs from the baseline's; a null sequence
    // means nothing was reported.
    val reportedSinceTurnStart = reportedAmount != null && reportedAmount != baseline?.costAmountSeq
    if (!reportedSinceTurnStart) {
      // Logged only for the first unpaid turn in a row.
      unpaidTurns++
      if (unpaidTurns == 1) {
        LOG.info("[$threadId] turn ${turn.turnId} ended before its cost report. The thread owes one report.")
      }
      return null
    }
    val starved = unpaidTurns
    val lastFigureOwner = figureOwner
    // The delta is trusted only when the figure it starts from was produced by
    // this connection; a baseline may be absent only in a thread that never reported.
    val figureNotOurs = baseline?.costAmount != null && lastFigureOwner != connection
    // Reset before the discards below, so the turn after a discarded report can be priced.
    // Example: turns 1 and 2 end unreported (count 2), turn 3's report is discarded, turn 4 prices
    // its delta.
    unpaidTurns = 0
    figureOwner = connection
    if (starved > 0) {
      LOG.warn(
        "[$threadId] turn ${turn.turnId} discards its cost report. $starved earlier turns are unpaid," +
          " so Air cannot name the turn the report belongs to."
      )
      return null
    }
    if (figureNotOurs) {
      val owner = lastFigureOwner?.let { "connection $it" } ?: "no live connection"
      LOG.warn(
        "[$threadId] turn ${turn.turnId} starts from a figure that connection $connection did not produce." +
          " Its owner is $owner, so the delta is unknown."
      )
      return null
    }
    val reported = usage.usdCostAmount ?: return null
    // Without a baseline figure the thread has not reported yet, so the turn starts from zero.
    val priorAmount = if (baseline?.costAmount == null) 0.0 else baseline.usdCostAmount ?: return null
    val delta = reported - priorAmount
    // Infinite, NaN and negative deltas are not spend.
    if (!delta.isFinite() || delta < 0.0) return null
    return AgentTurnCost(usd = delta, kind = AgentThreadCostKind.EXACT)
  }

  /**
   * The turn priced by Air, only when its tokens were counted exactly.
   */
  private fun estimatedTurnCost(turn: OpenTurn, tokens: AgentTurnTokenUsage): AgentTurnCost {
    // Estimates need exactly counted tokens; any other attribution gives no cost.
    if (tokens.attribution != AgentTokenAttribution.EXACT) {
      return AgentTurnCost.UNAVAILABLE
    }
    val cost = estimateCost(toUsageSnapshot(turn, tokens))
    val usd = cost.amountUsd
    // A null amount from the calculator gives UNAVAILABLE without a log line.
    if (usd != null) {
      val amount = usd.toDouble()
      if (!amount.isFinite() || amount < 0.0) {
        LOG.warn("[$threadId] turn ${turn.turnId} priced its usage at $amount, which no cost can be.")
        return AgentTurnCost.UNAVAILABLE
      }
      return AgentTurnCost(usd = amount, kind = AgentThreadCostKind.ESTIMATED)
    }
    return AgentTurnCost.UNAVAILABLE
  }

  /**
   * The turn as the price table reads it.
   *
   * Cache write tokens are counted as five-minute cache creation.
   */
  private fun toUsageSnapshot(turn: OpenTurn, tokens: AgentTurnTokenUsage) = AgentThreadUsageSnapshot(
    modelId = turn.priceModelId,
    promptInputTokens = tokens.inputTokens,
    completionTokens = tokens.outputTokens,
    cacheReadTokens = tokens.cacheReadTokens,
    cacheCreation5mTokens = tokens.cacheWriteTokens,
    reasoningTokens = tokens.reasoningTokens,
  )

  private companion object {
    private val LOG = logger<AcpTurnCostLedger>()
  }
}
