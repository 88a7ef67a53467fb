/*
 * Turns the session's model state, config-control state and a free-plan flag into one
 * presentation: the selector menu, the chip's look and the tooltip contents. It is rebuilt
 * whenever any of those flows changes. Menu picks come back through selectItem and
 * setToggleSelected. Both check the current presentation before passing the change to the
 * preferences view model. In cached mode the callbacks do nothing, the menu is the
 * updating-preferences placeholder state and the tooltip drops the config groups.
 */
package com.intellij.air.frontend.session.preferences.selectors.model

import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionPriority
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorSegment
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.airFreeBadge
import com.intellij.air.frontend.prompt.composer.airFreeBadgeText
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptChipIcon
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorDetails
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorGroup
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorHandler
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorItem
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorState
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorToggle
import com.intellij.air.frontend.session.preferences.AirPromptChipDisplay
import com.intellij.air.frontend.session.preferences.AirPromptConfigControlsViewState
import com.intellij.air.frontend.session.preferences.AirPromptControl
import com.intellij.air.frontend.session.preferences.AirPromptModelViewState
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesBundle
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel
import com.intellij.air.frontend.session.preferences.presentation
import com.intellij.air.frontend.session.preferences.selectors.updatingPreferencesSelectorState
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.session.isAgentFastModeOptionId
import com.intellij.icons.AllIcons
import javax.swing.Icon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import org.jetbrains.annotations.ApiStatus

/**
 * iconProvider feeds the chip icon through display.presentation. alwaysFreeModel marks single
 * model ids as free even when the free plan flag is false.
 */
@ApiStatus.Internal
class SessionPromptModelSettingsViewModel(
  private val viewModel: AirSessionPreferencesViewModel,
  private val scope: CoroutineScope,
  private val iconProvider: () -> Icon? = { null },
  private val cached: Boolean = false,
  junieFreePlan: StateFlow<Boolean> = MutableStateFlow(false),
  private val alwaysFreeModel: (String) -> Boolean = { false },
) : AirPromptUniversalSelectorHandler {
  // Model and config state are first paired, then combined with the free-plan flag, so a change in
  // any of the three rebuilds the whole presentation.
  val state: StateFlow<SessionPromptModelSettingsPresentation> =
    combineState(
      combineState(viewModel.modelState, viewModel.configControlsState, ::Pair),
      junieFreePlan,
    ) { (model, config), freePlan ->
      presentation(model, config, freePlan)
    }

  override fun selectItem(groupId: String, itemId: String) {
    // Picks are dropped once the scope is cancelled, or in cached mode, where the shown selector
    // is only a placeholder.
    if (!scope.isActive || cached) return
    val selector = state.value.selector
    // The search covers the primary group, then the other groups. flatMap also yields each group's
    // own nested groups, one level deep. An unknown groupId returns without doing anything.
    val group = sequence {
      yield(selector.primaryGroup)
      yieldAll(selector.groups.asSequence())
    }
      .flatMap { group -> sequence { yield(group); yieldAll(group.groups.asSequence()) } }
      .firstOrNull { it.id == groupId }
      ?: return
    // The item must exist and be enabled. This stops the disabled "models-unavailable" placeholder
    // from ever reaching selectModel.
    if (group.items.none { it.id == itemId && it.enabled }) return

    // Routing goes by the ids built in presentation. The primary group's fixed id selects a model.
    // A "config:" prefix is stripped to recover the control id. Groups matching neither are
    // ignored.
    when {
      groupId == "model-settings:models" -> viewModel.selectModel(itemId)
      groupId.startsWith("config:") -> viewModel.selectConfigControlValue(groupId.removePrefix("config:"), itemId)
    }
  }

  override fun setToggleSelected(id: String, selected: Boolean) {
    if (!scope.isActive || cached) return
    // Only toggles present and enabled in the current presentation are forwarded. Those are the
    // fast-mode toggles built in presentation.
    if (state.value.selector.toggles.any { it.id == id && it.enabled }) {
      viewModel.setConfigControlSelected(id, selected)
    }
  }

  companion object {
    /**
     * Builds the chip text, notice and icon kind from model state alone. The text is the
     * "unavailable" message, or else the summary of the resolved current model, falling back to
     * the current model itself. A blank summary or no current model gives the "empty" label.
     */
    @ApiStatus.Internal
    fun display(
      state: AirPromptModelViewState,
      config: AirPromptConfigControlsViewState,
    ): AirPromptChipDisplay {
      val text = when {
        state.modelsUnavailable -> AirSessionPreferencesBundle.message("chat.input.selector.models.unavailable")
        else -> state.currentModel
                  ?.let { model -> (state.resolvedModel(model) ?: model).summaryText() }
                  ?.takeIf(String::isNotBlank)
                ?: AirSessionPreferencesBundle.message("chat.input.selector.empty")
      }
      // A non-null notice switches the icon to WARNING below. A null notice becomes an empty
      // description.
      val notice = when {
        state.modelsUnavailable -> AirSessionPreferencesBundle.message("chat.input.selector.models.unavailable.description")
        else -> unavailableSelectionNotice(state)
      }
      return AirPromptChipDisplay(
        text = text,
        description = notice.orEmpty(),
        icon = if (notice != null) AirPromptChipIcon.WARNING else AirPromptChipIcon.MODEL_MARK,
        hasContent = state.modelsUnavailable || state.modelItems.isNotEmpty() || config.advancedControls.isNotEmpty(),
        tooltip = text,
        accessibleName = AirSessionPreferencesBundle.message("chat.input.selector.model"),
      )
    }

    private fun unavailableSelectionNotice(state: AirPromptModelViewState): String? {
      // A notice appears only while a requested model is unresolved. It names the effective model
      // too when the current model has a title.
      val requested = state.unresolvedModelRequest ?: return null
      return state.currentModel?.title
        ?.let { AirSessionPreferencesBundle.message("chat.input.selector.requested.unavailable.effective", requested, it) }
        ?: AirSessionPreferencesBundle.message("chat.input.selector.requested.unavailable", requested)
    }
  }

  private fun presentation(
    state: AirPromptModelViewState,
    config: AirPromptConfigControlsViewState,
    junieFreePlan: Boolean,
  ): SessionPromptModelSettingsPresentation {
    // Only toggle controls whose id is an agent fast-mode option become menu toggles. Select
    // controls become groups further down.
    val modelControls = (config.inlineControls + config.advancedControls)
      .filterIsInstance<AirPromptControl.Toggle>()
      .filter { it.id.isAgentFastModeOptionId() }
    val toggles = modelControls.map { control ->
      AirPromptUniversalSelectorToggle(
        id = control.id,
        text = control.title,
        selected = control.selected,
        description = control.description,
        icon = AllIcons.Actions.Lightning,
      )
    }
    val display = display(state, config)
    val selectedToggles = toggles.filter(AirPromptUniversalSelectorToggle::selected)
    // The chip text joins the model text with the selected toggle titles. For example, "Model A"
    // with a selected "Fast" toggle gives "Model A · Fast".
    val chipText = (listOf(display.text) + selectedToggles.map(AirPromptUniversalSelectorToggle::text))
      .joinToString(" · ")
    val primaryGroup = AirPromptUniversalSelectorGroup(
      id = "model-settings:models",
      title = AirSessionPreferencesBundle.message("chat.input.selector.model"),
      items = if (state.modelsUnavailable) {
        // When models are unavailable, the group holds one disabled item carrying the unavailable
        // text and description, so the menu still shows why.
        listOf(AirPromptUniversalSelectorItem(
          id = "models-unavailable",
          title = display.text,
          details = AirPromptUniversalSelectorDetails(description = display.description),
          enabled = false,
        ))
      }
      else {
        state.modelItems.map { choice ->
          val presentation = choice.badge?.presentation(true)
          // Free status comes from the plan or from the per-model check. When free, the free badge
          // icon and text replace the choice's own badge presentation.
          val isFree = junieFreePlan || alwaysFreeModel(choice.id)
          val defaultLabel = AirSessionPreferencesBundle.message("chat.input.selector.default")
          // The "default" badge shows when the choice is recommended or its display suffix is
          // exactly "recommended".
          AirPromptUniversalSelectorItem(choice.id, choice.title.orEmpty(),
                                         badge = defaultLabel.takeIf { choice.isRecommended || choice.displaySuffix == "recommended" },
                                         subtitle = state.resolvedModel(choice)?.summaryText(),
                                         details = choice.description?.let { AirPromptUniversalSelectorDetails(description = it) },
                                         suffix = choice.modelDisplaySuffix,
                                         icon = if (isFree) airFreeBadge() else presentation?.icon,
                                         accessibleName = if (isFree) airFreeBadgeText() else presentation?.accessibleName)
        }
      },
      checkedItemId = state.currentModel?.id,
    )
    // Each select control, inline or advanced, becomes a group whose id gets the "config:" prefix
    // that selectItem strips. An item without a description uses the control's description.
    val groups = buildList {
      (config.inlineControls + config.advancedControls)
        .filterIsInstance<AirPromptControl.Select>()
        .forEach { control ->
          add(AirPromptUniversalSelectorGroup(
            id = "config:${control.id}",
            title = control.title,
            items = control.items.map { choice ->
              AirPromptUniversalSelectorItem(choice.id, choice.title.orEmpty(),
                                             details = (choice.description ?: control.description)?.let {
                                               AirPromptUniversalSelectorDetails(description = it)
                                             })
            },
            checkedItemId = control.selected?.id,
          ))
        }
    }
    val selectorState = AirPromptUniversalSelectorState(
      primaryGroup = primaryGroup,
      moreLabel = AirSessionPreferencesBundle.message("chat.input.selector.models.more"),
      groups = groups,
      toggles = toggles,
    )
    // In cached mode the tooltip keeps the primary group and toggles but drops the config groups.
    val tooltipState = if (cached) selectorState.copy(groups = emptyList()) else selectorState
    val preset = display.presentation(iconProvider)
    // The chip starts from the display's preset, then overrides the title, icon, item flag,
    // tooltip, priority and segments.
    val chipPresentation = preset.copy(
      title = chipText,
      icon = if (display.icon == AirPromptChipIcon.WARNING) AllIcons.General.Warning else display.presentation(iconProvider).icon,
      hasItems = state.modelsUnavailable || primaryGroup.items.isNotEmpty() || groups.isNotEmpty() || modelControls.isNotEmpty(),
      tooltip = chipText,
      priority = AirPromptActionPriority.HIGH,
      segments = listOfNotNull((state.takeIf { it.modelsUnavailable || it.modelItems.isNotEmpty() })?.let {
        AirPromptSelectorSegment(display.text, AirPromptSelectorSegment.Tone.NORMAL)
      }) + selectedToggles.map { AirPromptSelectorSegment("", AirPromptSelectorSegment.Tone.NORMAL, it.icon) },
    )
    // In cached mode the menu uses the updating placeholder for the model selector id, while the
    // chip still reflects the real state.
    return SessionPromptModelSettingsPresentation(
      selector = if (cached) updatingPreferencesSelectorState(AirPromptSelectorId.Model) else selectorState,
      chip = chipPresentation,
      tooltip = tooltipState,
    )
  }
}
