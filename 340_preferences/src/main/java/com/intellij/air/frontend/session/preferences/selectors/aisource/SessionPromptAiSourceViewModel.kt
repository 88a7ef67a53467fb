/*
 * Turns the lane's AI source state into a prompt selector made of a chip presentation and a popup
 * action tree that lists the sources plus an accounts settings entry. Each state value becomes a
 * Snapshot, which builds its content and a map from newly created command ids to handlers. The
 * view model exposes that content as a StateFlow. On perform it runs the handler from the snapshot
 * that is current at call time, and drops the command if the scope is no longer active or the
 * snapshot is behind the lane's live state.
 */
package com.intellij.air.frontend.session.preferences.selectors.aisource

import com.intellij.air.frontend.llm.api.AIR_AI_SOURCE_CHIP_ICON
import com.intellij.air.frontend.llm.api.stableId
import com.intellij.air.frontend.prompt.composer.actions.AirPromptCommandService
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionAppearance
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionViewModel
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptCommandId
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorContent
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipViewModel
import com.intellij.air.frontend.session.preferences.AirAiSourceState
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesBundle
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesLaneViewModel
import com.intellij.air.shared.core.mapState
import com.intellij.icons.AllIcons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive

internal class SessionPromptAiSourceViewModel(
  private val lane: AirSessionPreferencesLaneViewModel,
  private val scope: CoroutineScope,
  showTitle: Boolean,
  openSettings: (String) -> Unit,
) : AirPromptCommandService {
  /**
   * Started eagerly with an initial Snapshot built from the current value, so snapshots.value and
   * state are usable at once, before the mapped flow has emitted anything in scope.
   */
  private val snapshots = lane.aiSource.aiSourceState
    .map { input ->
      Snapshot(
        input = input,
        showTitle = showTitle,
        openSettings = openSettings,
      )
    }
    .stateIn(scope, SharingStarted.Eagerly, Snapshot(lane.aiSource.aiSourceState.value, showTitle, openSettings))

  /**
   * Derived from the same snapshots flow that perform reads, so the displayed tree and the
   * handlers looked up come from matching snapshots.
   */
  val state: StateFlow<AirPromptSelectorContent> = snapshots.mapState(Snapshot::content)

  override fun perform(command: AirPromptCommandId) {
    // Read once, so the staleness check and the handler lookup use the same snapshot.
    val snapshot = snapshots.value
    // Commands of a snapshot that no longer matches the current state are ignored
    if (!scope.isActive || snapshot.input != lane.aiSource.aiSourceState.value) return
    // An id with no entry in this snapshot's map does nothing.
    snapshot.commands[command]?.invoke()
  }

  /**
   * Inner so that handlers can call into the lane of the enclosing view model.
   */
  private inner class Snapshot(
    val input: AirAiSourceState,
    showTitle: Boolean,
    openSettings: (String) -> Unit,
  ) {
    private val selectedPresentation = input.presentationOrNull
    /**
     * Chip text is empty when showTitle is false or nothing is selected; without a selected
     * presentation the chip has no icon and is hidden and disabled.
     */
    private val presentation = AirPromptSelectorPresentation(
      text = if (showTitle) selectedPresentation?.chipText ?: "" else "",
      description = AirSessionPreferencesBundle.message("popup.ai.source.tooltip"),
      icon = selectedPresentation?.let { AIR_AI_SOURCE_CHIP_ICON },
      visible = selectedPresentation != null,
      enabled = selectedPresentation != null,
      accessibleName = AirSessionPreferencesBundle.message(
        "popup.ai.source.accessible.name.with.value",
        selectedPresentation?.titleWithAccount().orEmpty(),
      ),
    )
    /**
     * Options exist only in the Ready state, and only when its presentation has a non-empty title
     * and an agentId; every other case gives an empty list.
     */
    private val options = (input as? AirAiSourceState.Ready)
      ?.presentation
      ?.takeIf { it.title.isNotEmpty() && it.agentId != null }
      ?.options
      .orEmpty()
    /**
     * Only options that are enabled, or that can open settings, get a command id. Other options
     * show as items whose commandId is null.
     */
    private val sourceCommands = options
      .filter { it.enabled || it.settingsConfigurableId != null }
      .associate { it.source to AirPromptCommandId() }
    private val accountsCommand = AirPromptCommandId()
    val commands: Map<AirPromptCommandId, () -> Unit> = buildMap {
      options.forEach { option ->
        val commandId = sourceCommands[option.source] ?: return@forEach
        // When an agentId is selected, this requests a child start and then selects the option's
        // source. Independently, it opens the option's settings configurable if there is one, so
        // both actions can run for a single click.
        put(commandId) {
          selectedPresentation?.agentId?.let { agentId ->
            lane.requestChildStart()
            lane.aiSource.selectAiSource(agentId, option.source)
          }
          option.settingsConfigurableId?.let(openSettings)
        }
      }
      // Registered in the same cases where sourceItems is non-empty (Loading gives one
      // placeholder, otherwise one item per option), so the accounts item below always has a
      // handler.
      if (input is AirAiSourceState.Loading || options.isNotEmpty()) {
        put(accountsCommand) { openSettings(AIR_AI_PROVIDERS_CONFIGURABLE_ID) }
      }
    }

    /**
     * Loading shows a single disabled placeholder with no command. Every other state maps options
     * one to one, which gives no items when options is empty.
     */
    private val sourceItems = when (input) {
      is AirAiSourceState.Loading -> listOf(
        AirPromptActionViewModel.Item(
          id = "$ROOT_ID/ai-source-loading",
          appearance = AirPromptActionAppearance(
            text = AirSessionPreferencesBundle.message("popup.ai.source.picker.loading"),
            enabled = false,
          ),
          commandId = null,
          isSelected = false,
        ),
      )

      else -> options.map { option ->
        AirPromptActionViewModel.Item(
          id = "$ROOT_ID/ai-source:${option.source.stableId()}",
          appearance = AirPromptActionAppearance(
            text = option.title,
            icon = option.icon,
            tooltipDescription = option.description,
            enabled = option.enabled || option.settingsConfigurableId != null,
          ),
          commandId = sourceCommands[option.source],
          isSelected = option.source == selectedPresentation?.source,
        )
      }
    }

    /**
     * The root group mirrors the chip's presentation. Its actions are the source items, followed
     * only when there are any by a separator group holding the accounts item; with three items the
     * group id ends in "section:3".
     */
    val content = AirPromptSelectorContent(
      presentation = presentation,
      actionTree = AirPromptActionViewModel.Group(
        id = ROOT_ID,
        appearance = AirPromptActionAppearance(
          text = presentation.text,
          icon = presentation.icon,
          tooltip = AirPromptTooltipViewModel(
            primaryText = presentation.text,
            secondaryText = presentation.description,
          ),
          visible = presentation.visible,
          enabled = presentation.enabled,
          accessibleName = presentation.accessibleName,
        ),
        isPopupGroup = true,
        actions = sourceItems + sourceItems.takeIf(List<*>::isNotEmpty)?.let { items ->
          listOf(
            AirPromptActionViewModel.Group(
              id = "$ROOT_ID/section:${items.size}",
              appearance = AirPromptActionAppearance(text = ""),
              separatorText = AirSessionPreferencesBundle.message("popup.ai.source.picker.settings.separator"),
              actions = listOf(
                AirPromptActionViewModel.Item(
                  id = "$ROOT_ID/ai-source-accounts",
                  appearance = AirPromptActionAppearance(
                    text = AirSessionPreferencesBundle.message("popup.ai.source.picker.accounts"),
                    icon = AllIcons.General.Settings,
                  ),
                  commandId = accountsCommand,
                  isSelected = false,
                ),
              ),
            ),
          )
        }.orEmpty(),
      ),
    )
  }

  private companion object {
    /**
     * Prefix for every item and group id in the tree.
     */
    val ROOT_ID = AirPromptSelectorId.AiSource.actionId
  }
}

/**
 * Settings configurable opened by the accounts item.
 */
private const val AIR_AI_PROVIDERS_CONFIGURABLE_ID = "com.intellij.air.settings.ai.providers"
