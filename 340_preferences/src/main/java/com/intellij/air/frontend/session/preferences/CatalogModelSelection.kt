package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.prompt.AgentPromptGenerationModel
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.availableReasoningEffortsFor
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSnapshot

import kotlin.jvm.JvmField

/**
 * One catalog model pick as the prompt stack sees it: the catalog entry, if any, the id
 * preserved even without an entry, and whether an unmatched pick follows the catalog default.
 */
internal class CatalogModelSelection(
  private val snapshot: AgentPromptGenerationSettingsSnapshot,
  @JvmField val model: AgentPromptGenerationModel?,
  @JvmField val preservedId: String?,
  @JvmField val followsDefault: Boolean,
) {
  /**
   * The selected-value id: the explicit pick, else the `<default>` sentinel when an
   * unmatched pick follows the catalog default, else the resolved entry's id.
   * Null when nothing is selected.
   */
  val value: String?
    get() = preservedId ?: if (followsDefault) "<default>" else model?.id

  /**
   * Efforts this pick backs, gated by the claimed capability, excluding AUTO.
   */
  fun offeredReasoningEfforts(capabilityEfforts: Set<AgentPromptReasoningEffort>): List<AgentPromptReasoningEffort> {
    // The preserved id takes priority over the entry's id, so an unmatched explicit pick is still
    // looked up by its own id.
    val supported = availableReasoningEffortsFor(
      snapshot.models,
      preservedId ?: model?.id,
      snapshot.reportedReasoningEfforts,
      capabilityEfforts,
    )
    // Output follows the enum declaration order, not the order of the supported set, and never
    // contains AUTO, even when it is supported.
    return AgentPromptReasoningEffort.entries
      .filter { it != AgentPromptReasoningEffort.AUTO && it in supported }
  }
}
