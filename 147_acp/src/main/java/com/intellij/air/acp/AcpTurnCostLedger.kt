package com.intellij.air.acp

import com.intellij.air.backend.session.cost.AgentThreadUsageCostCalculators
import com.intellij.air.backend.session.cost.AgentThreadUsageSnapshot
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionUsage
import com.intellij.air.backend.session.runtime.statistics.AgentTokenAttribution
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCost
import com.intellij.air.backend.session.runtime.statistics.AgentTurnTokenUsage
import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.air.shared.core.thread.AgentThreadCostKind
import com.intellij.openapi.diagnostic.logger

/**
 * Counts the cost of one ACP turn.
 *
 * The agent reports cost as a session-long total, so the figure has to be differenced into a
 * per-turn cost. Until the report arrives, holds the turn's baseline usage and the model the turn
 * was priced on.
 *
 * A turn that ends before its report leaves the thread owing one; the next report then cannot be
 * placed on a single turn and is discarded. Without an exact figure, the cost is estimated from tokens.
 */
class AcpTurnCostLedger(
  private val threadId: SessionId,
  private val estimateCost: (AgentThreadUsageSnapshot) -> AgentThreadCost = AgentThreadUsageCostCalculators::calculate,
) {
  /**
   * Set by baseline and cleared by turnCost, so each baseline pairs with at most one turnCost.
   */
  private var openTurn: OpenTurn? = null

  // Turns that ended without a cost report since the thread last received one.
  // A positive count means the next report cannot be attributed to a single turn.
  private var unpaidTurns: Int = 0

  // The connection that produced the last accepted figure. Set once a report lands.
  private var figureOwner: ConnectionGeneration? = null

  /**
   * A second call before turnCost replaces the open turn without counting it as unpaid.
   */
  fun baseline(usage: SessionUsage?, turnId: TurnId, priceModelId: String?) {
    openTurn = OpenTurn(turnId = turnId, baseline = usage, priceModelId = priceModelId)
  }

  fun turnCost(
    usage: SessionUsage?,
    connection: ConnectionGeneration,
    tokens: AgentTurnTokenUsage,
  ): AgentTurnCost {
    val turn = openTurn
    if (turn == null) {
      LOG.warn("[$threadId] a turn cost was asked for with no open turn")
      return AgentTurnCost.UNAVAILABLE
    }
    // Cleared before pricing, so a repeated call returns UNAVAILABLE rather than pricing the same
    // turn twice.
    openTurn = null

    val exact = exactTurnCost(turn, usage, connection)
    if (exact != null) return exact
    return estimatedTurnCost(turn, tokens)
  }

  /** Returns `null` when the report carries no figure Air can place on this turn. */
  private fun exactTurnCost(
    turn: OpenTurn,
    usage: SessionUsage?,
    connection: ConnectionGeneration,
  ): AgentTurnCost? {
    val before = turn.baseline
    // A report is new only if the cost sequence changed since the baseline; an unchanged sequence
    // means no report arrived during this turn.
    val reported = usage?.costAmountSeq != null && usage.costAmountSeq != before?.costAmountSeq
    if (!reported) {
      unpaidTurns++
      if (unpaidTurns == 1) {
        LOG.info("[$threadId] turn ${turn.turnId.value} ended before its cost report. The thread owes one report.")
      }
      return null
    }

    // Taken whether or not this turn can be paid: a report seen and not taken is a report spent.
    val owedTurns = unpaidTurns
    val previousOwner = figureOwner
    // On the first report figureOwner is null, so any baseline figure counts as inherited and the
    // turn falls back to an estimate.
    val inheritedFigure = before?.costAmount != null && previousOwner != connection
    unpaidTurns = 0
    figureOwner = connection

    // The counter was already reset, so the turn after a discarded report can be priced exactly
    // again.
    if (owedTurns > 0) {
      LOG.warn("[$threadId] turn ${turn.turnId.value} discards its cost report. $owedTurns earlier turns are unpaid, so Air cannot name the turn the report belongs to.")
      return null
    }
    if (inheritedFigure) {
      val owner = previousOwner?.let { "connection ${it.value}" } ?: "no live connection"
      LOG.warn("[$threadId] turn ${turn.turnId.value} starts from a figure that connection ${connection.value} did not produce. Its owner is $owner, so the delta is unknown.")
      return null
    }

    val amount = usage?.usdCostAmount ?: return null
    // With no baseline cost, the whole reported amount belongs to this turn. For example, a
    // baseline of 1.20 and a report of 1.45 give 0.25.
    val baseline = if (before?.costAmount == null) 0.0 else before.usdCostAmount ?: return null
    val delta = amount - baseline
    // A total that went backwards, or one that is not finite, gives no exact cost and falls
    // through to the estimate.
    if (!delta.isFinite() || delta < 0.0) return null
    return AgentTurnCost(amount = delta, kind = AgentThreadCostKind.EXACT)
  }

  private fun estimatedTurnCost(
    turn: OpenTurn,
    tokens: AgentTurnTokenUsage,
  ): AgentTurnCost {
    // Only exactly attributed token counts are priced.
    if (tokens.attribution != AgentTokenAttribution.EXACT) return AgentTurnCost.UNAVAILABLE

    val estimate = estimateCost(turn.toUsageSnapshot(tokens))
    // A null amount means the calculator could not price this usage.
    val amount = estimate.amountUsd?.toDouble() ?: return AgentTurnCost.UNAVAILABLE
    if (!amount.isFinite() || amount < 0.0) {
      LOG.warn("[$threadId] turn ${turn.turnId.value} priced its usage at $amount, which no cost can be.")
      return AgentTurnCost.UNAVAILABLE
    }
    return AgentTurnCost(amount = amount, kind = AgentThreadCostKind.ESTIMATED)
  }

  private fun OpenTurn.toUsageSnapshot(tokens: AgentTurnTokenUsage): AgentThreadUsageSnapshot =
    AgentThreadUsageSnapshot(
      modelId = priceModelId,
      inputTokens = tokens.inputTokens,
      outputTokens = tokens.outputTokens,
      cacheReadInputTokens = tokens.cacheReadTokens,
      cacheWriteInputTokens = tokens.cacheWriteTokens,
      reasoningTokens = tokens.reasoningTokens,
    )

  private class OpenTurn(
    val turnId: TurnId,
    val baseline: SessionUsage?,
    val priceModelId: String?,
  )

  private companion object {
    private val LOG = logger<AcpTurnCostLedger>()
  }
}
