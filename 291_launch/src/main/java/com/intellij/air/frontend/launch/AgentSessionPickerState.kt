package com.intellij.air.frontend.launch

import com.intellij.air.frontend.launch.preset.AgentSessionPickRow
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AirSessionPreferencesSeedKind
import com.intellij.air.shared.prompt.preset.AgentSessionPickId

import org.jetbrains.annotations.ApiStatus

/**
 * Resolved model for the "new-session preset" picker: the rows on offer, the
 * current row, and the default pick.
 */
@ApiStatus.Internal
data class AgentSessionPickerState(
  @JvmField
  val rows: List<AgentSessionPickRow>,
  val currentRow: AgentSessionPickRow?,
  /**
   * The default pick; [defaultApplies] is true when the current row matches it.
   */
  val defaultPick: AgentSessionPickId? = null,
) {
  /**
   * Seed kind of the row with [pickId], or [AirSessionPreferencesSeedKind.LastUsed]
   * when there is no such row or it has no seed kind.
   */
  fun seedKindFor(pickId: AgentSessionPickId?): AirSessionPreferencesSeedKind =
    rows.firstOrNull { pickId != null && it.id == pickId }?.seedKind ?: AirSessionPreferencesSeedKind.LastUsed

  /**
   * True when the current row is the default pick.
   */
  val defaultApplies: Boolean
    get() = currentRow != null && defaultPick != null && currentRow.id == defaultPick

  /**
   * The current row's direct launch profile, or `null` when there is no current row.
   */
  val quickStartProfile: AgentPromptLaunchProfile?
    get() = currentRow?.directLaunchProfile

  /**
   * The current row's route item, or `null` when there is no current row.
   */
  val quickStartRoute: AgentSessionRouteItem?
    get() = currentRow?.routeItem

  /**
   * EMPTY has no current row and no default pick, so defaultApplies is false, both quickStart
   * values are null, and seedKindFor returns LastUsed for any id. Callers can read it without null
   * checks on the state itself.
   */
  companion object {
    // State with no rows and no current row. Keep immutable — surfaces treat it as read-only.
    @JvmField
    val EMPTY: AgentSessionPickerState = AgentSessionPickerState(emptyList(), null, null)
  }
}
