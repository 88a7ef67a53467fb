/*
 * Decides whether the eco promo banner is shown in the prompt panel and counts how often it is
 * exposed. The placement from the interaction state is hidden once the shared progress service
 * reports the promo completed, or when the opening budget was already used up as of the last panel
 * opening. panelOpened resets the per-opening counter and re-reads that budget, bannerSeen then
 * counts at most one exposure per opening, and closing the banner or selecting the eco toggle
 * completes the promo for good.
 */
package com.intellij.air.frontend.prompt.composer.selectors.panel.promo

import com.intellij.air.frontend.prompt.composer.selectors.panel.dropdown.AirPromptPanelDropdownManager
import com.intellij.air.frontend.prompt.composer.selectors.panel.interaction.AirPromptPanelInteractionViewModel
import com.intellij.air.frontend.prompt.composer.selectors.panel.model.AirPromptEcoPromoPlacement
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.mapState
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class AirPromptEcoPromoViewModelImpl internal constructor(
  private val interaction: AirPromptPanelInteractionViewModel,
  private val dropdownManager: AirPromptPanelDropdownManager,
  private val progress: AirPromptEcoPromoState = service(),
) : AirPromptEcoPromoViewModel {
  override val renderingScope: CoroutineScope = interaction.renderingScope

  /**
   * Read only in panelOpened, so an exposure that uses up the budget mid-opening keeps the banner
   * visible until the next opening.
   */
  private val openingAdmitted = MutableStateFlow(!progress.openingsExhausted)

  /**
   * Both conditions must pass: for example, a non-null placement with completed false and admitted
   * true is shown, while completed true or admitted false yields null.
   */
  override val placement: StateFlow<AirPromptEcoPromoPlacement?> =
    interaction.state.mapState { it.panel.ecoPromo }.combineState(progress.completed) { placement, completed ->
      placement.takeUnless { completed }
    }.combineState(openingAdmitted) { placement, admitted ->
      placement.takeIf { admitted }
    }

  // Whether the current opening has already been counted as a banner exposure.
  private val openingCounted = MutableStateFlow(false)

  override fun panelOpened() {
    // Restoring the dropdown's parent does not count as a new opening.
    if (dropdownManager.restoringParent.value) return

    openingCounted.value = false
    openingAdmitted.value = !progress.openingsExhausted
  }

  override fun bannerSeen() {
    // Repeated calls while the same opening lasts count only once.
    if (openingCounted.value) return
    openingCounted.value = true
    progress.countOpening()
  }

  override fun close() {
    progress.complete()
  }

  override fun userToggleChanged(toggleId: String, selected: Boolean) {
    // Only selecting the eco toggle completes the promo; deselecting it or changing any other
    // toggle is ignored.
    if (selected && toggleId == interaction.state.value.panel.ecoToggleId) {
      progress.complete()
    }
  }
}
