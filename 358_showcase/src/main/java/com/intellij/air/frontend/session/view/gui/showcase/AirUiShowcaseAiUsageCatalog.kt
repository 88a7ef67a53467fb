/*
 * Turns every usage-dashboard debug case into a showcase leaf whose component request renders that
 * case. Each leaf's id and numbered title are derived from its enum constant, and its label comes
 * from a mapping that must cover every constant.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.session.toolwindow.usage.AgentUsageDashboardDebugCase
import com.intellij.air.frontend.session.toolwindow.usage.renderAgentUsageDashboardDebugCase

/**
 * AI usage-dashboard rendering cases: one showcase leaf per [AgentUsageDashboardDebugCase],
 * numbered in declaration order.
 */
object AirUiShowcaseAiUsageCatalog {

  /**
   * Built once when the object initializes; the leaves keep the enum's declaration order.
   */
  val nodes: List<AirUiShowcaseCatalogNode> =
    AgentUsageDashboardDebugCase.entries.map { case -> leaf(case) }

  private fun leaf(case: AgentUsageDashboardDebugCase): AirUiShowcaseCatalogNode {
    // The node and its entry share this id, for example NO_RESET_DATE becomes
    // "ai-usage-no-reset-date".
    val id = "ai-usage-${case.name.lowercase().replace('_', '-')}"
    // Ordinal is zero-based, so LOADING, the sixth constant, is titled "6. Loading".
    val name = "${case.ordinal + 1}. ${case.displayName}"
    return AirUiShowcaseCatalogNode(
      id,
      name,
      entry = AirUiShowcaseEntry(
        id = id,
        name = name,
        request = AirUiShowcaseRequest.Component { _, scope -> scope.renderAgentUsageDashboardDebugCase(case) },
      ),
    )
  }

  /** Display names are not localized. */
  private val AgentUsageDashboardDebugCase.displayName: String
    get() = when (this) {
      // The when has no else branch, so a new enum constant will not compile until it gets a label
      // here.
      AgentUsageDashboardDebugCase.WORKSPACE -> "Workspace"
      AgentUsageDashboardDebugCase.LICENSE -> "License"
      AgentUsageDashboardDebugCase.MONTHLY_SPENT -> "Monthly credits spent"
      AgentUsageDashboardDebugCase.TOP_UPS_ONLY -> "Top-ups only"
      AgentUsageDashboardDebugCase.NO_RESET_DATE -> "No reset date"
      AgentUsageDashboardDebugCase.LOADING -> "Loading"
      AgentUsageDashboardDebugCase.FAILED -> "Failed to load"
      AgentUsageDashboardDebugCase.ALL_PROVIDERS -> "All AI Providers"
      AgentUsageDashboardDebugCase.NARROW -> "Narrow tool window"
      AgentUsageDashboardDebugCase.VERY_NARROW -> "Very narrow tool window"
    }
}
