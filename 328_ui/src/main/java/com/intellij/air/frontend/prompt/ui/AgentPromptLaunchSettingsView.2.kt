/*
 * Builds the launch settings controls of the agent prompt composer and judges whether a control
 * row has anything to show. createAgentPromptLaunchSettingsControls creates every selector and
 * puts the launch-related ones into one toolbar in the agent lane. It builds the message lane
 * either from voice input controls or from a plain tray lane, then returns all parts in one
 * AgentPromptLaunchSettingsControls. controlRow and controlLane arrange components into rows and
 * bordered tray lanes. selectorReservedHeight gives the minimum lane height used when chip lanes
 * are reserved.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.AirPromptComposerTrayView
import com.intellij.air.frontend.prompt.composer.actions.model.AgentPopupPlacement
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorToolbar
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptBranchSelector
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptBranchSelectorState
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptRunModeSelectorState
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptRunModeService
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptSurfaceSelector
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptSurfaceSelectorState
import com.intellij.air.frontend.prompt.ui.selectors.agent.AgentPromptLaunchSelectorView
import com.intellij.air.frontend.prompt.ui.selectors.agentoption.AgentPromptAgentOptionSelectorView
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputControlsView
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Container
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.border.Border

// A control row with selectors counts as visible only if one of its selectors is presented as visible.
internal fun Component.hasVisibleLeafContent(): Boolean {
  // A hidden component hides its whole subtree, so nothing below it can count.
  if (!isVisible) return false
  if (this is AgentPromptControlRow) {
    // A row built without a selector list falls back to checking its child components recursively.
    val selectors = this.selectors ?: return components.any(Component::hasVisibleLeafContent)
    // For a row with selectors, their presented visibility decides, so a toolbar whose selectors
    // are all hidden counts as empty even though the toolbar itself is visible.
    return selectors.any { it.presentation.value.visible }
  }
  // A container with no children falls through to true, so any visible leaf or empty container
  // counts as content.
  if (this is Container && componentCount != 0) {
    return components.any(Component::hasVisibleLeafContent)
  }
  return true
}

internal fun createAgentPromptLaunchSettingsControls(
  isInlinePrompt: Boolean,
  leadingComponent: JComponent?,
  trailingComponent: JComponent?,
  messageSuggestionsComponent: JComponent?,
  agentLaneTargetSelector: AirPromptSelectorPopupManager?,
  agentLaneProjectSelector: AirPromptSelectorPopupManager?,
  agentLaneTrailingComponent: JComponent?,
  reserveChipLanes: Boolean,
  voiceInputConfiguration: AgentPromptVoiceInputConfiguration?,
  cloudBranchState: () -> AirPromptBranchSelectorState,
): AgentPromptLaunchSettingsControls {
  val launchSettingsSelector = AgentPromptLaunchSelectorView(isInlinePrompt)
  // The surface selector starts with an empty option list and no selection, and the model name is
  // set on it right after creation.
  val surfaceSelector = AirPromptSurfaceSelector(
    null,
    AgentPopupPlacement.BELOW,
    AirPromptSurfaceSelectorState(emptyList(), null,
                                  AgentPromptBundle.message("popup.profile.group.ui"),
                                  AgentPromptBundle.message("popup.surface.tooltip"),
                                  AgentPromptBundle.message("popup.surface.accessible.label"),
                                  false),
    isInlinePrompt,
  ).also { it.model.name = "air-launch-surface-selector" }

  val runModeSelector = AirPromptRunModeService(
    null,
    AgentPopupPlacement.BELOW,
    AirPromptRunModeSelectorState(emptyList(), null,
                                  AgentPromptBundle.message("popup.run.mode.local.short"),
                                  AgentPromptBundle.message("popup.run.mode.tooltip"),
                                  AgentPromptBundle.message("popup.run.mode.accessible.label"),
                                  false),
    isInlinePrompt,
  ).also { it.model.name = "air-launch-run-mode-selector" }

  val cloudBranchSelector = AirPromptBranchSelector(
    null,
    AgentPopupPlacement.BELOW,
    cloudBranchState,
    isInlinePrompt,
  ).also { it.model.name = "air-launch-cloud-branch-selector" }
  val environmentSelector = AgentPromptEnvironmentSelectorView(isInlinePrompt)
  val agentOptionSelector = AgentPromptAgentOptionSelectorView(isInlinePrompt)

  // Spacing depends on the prompt style: inline uses chip gap 6, agent-lane bottom gap 8 and
  // settings top gap 7, while the other style uses 8, 6 and 6.
  val composerChipGap = if (isInlinePrompt) 6 else 8
  val secondaryLaneGap = if (isInlinePrompt) 8 else 6
  val settingsLaneGap = if (isInlinePrompt) 7 else 6

  // Lanes reserve selector height only when chip lanes are requested.
  fun laneReservedHeight(): (() -> Int)? = if (reserveChipLanes) ::selectorReservedHeight else null

  // The preferences row replaces its default layout with BorderLayout, and it becomes the only
  // control of settingsRow, which places it in CENTER.
  val preferencesRow = AgentPromptControlRow(composerChipGap, null).apply { this.layout = BorderLayout() }
  val settingsRow = controlRow(composerChipGap, preferencesRow, fillWidth = true,
                               measureReservedHeight = laneReservedHeight())
  // listOfNotNull drops the project and target selectors when they are null, and this list order
  // is the toolbar order.
  val launchSelectors = listOfNotNull(
    runModeSelector.model,
    agentLaneProjectSelector,
    agentLaneTargetSelector,
    environmentSelector.model,
    cloudBranchSelector.model,
    surfaceSelector.model,
  )
  // Passing the selector list lets hasVisibleLeafContent judge this row by the selectors'
  // visibility and not by the toolbar component.
  val agentLaneRow = AgentPromptControlRow(composerChipGap, laneReservedHeight(), launchSelectors).apply {
    layout = BorderLayout()
    add(AirPromptSelectorToolbar("Air.Prompt.Launch", launchSelectors), BorderLayout.CENTER)
  }
  // Only the non-null leading and suggestion components are spread into the vararg, so with both
  // null the row is empty.
  val messageLeadingControls = controlRow(composerChipGap,
                                          *listOfNotNull(leadingComponent, messageSuggestionsComponent).toTypedArray())
  val messageLaneBorder = JBUI.Borders.emptyTop(8)
  // With a voice configuration, the voice view wraps the leading and trailing controls itself, and
  // no separate lane is built.
  val voiceInputControls = voiceInputConfiguration?.let {
    AirVoiceInputControlsView(
      project = it.project,
      parentScope = it.scope,
      editorProvider = it.editorProvider,
      leadingControl = messageLeadingControls,
      trailingControl = trailingComponent,
      onOwnerActiveChanged = it.onOwnerActiveChanged,
    )
  }
  val messageControlsComponent = voiceInputControls?.component
                                 ?: controlLane(messageLeadingControls,
                                                messageLaneBorder,
                                                trailingControls = trailingComponent)
  // The voice component gets the same top border that controlLane applies to the fallback lane.
  if (voiceInputControls != null) {
    messageControlsComponent.border = messageLaneBorder
  }

  return AgentPromptLaunchSettingsControls(
    messageControlsComponent = messageControlsComponent,
    agentLaneControlsComponent = controlLane(agentLaneRow, JBUI.Borders.emptyBottom(secondaryLaneGap),
                                             trailingControls = agentLaneTrailingComponent),
    preferenceControlsComponent = controlLane(settingsRow, JBUI.Borders.emptyTop(settingsLaneGap)),
    agentLaneRow = agentLaneRow,
    preferenceRow = settingsRow,
    launchSettingsSelector = launchSettingsSelector,
    preferenceActionRow = preferencesRow,
    surfaceSelector = surfaceSelector,
    runModeSelector = runModeSelector,
    cloudBranchSelector = cloudBranchSelector,
    environmentSelector = environmentSelector,
    agentOptionSelector = agentOptionSelector,
    usePrimaryLaneSelectorHeight = reserveChipLanes,
    voiceInputControls = voiceInputControls,
  )
}

/**
 * With fillWidth, the first control takes CENTER and later ones go EAST, where BorderLayout keeps
 * only the last one added. The horizontal gap is scaled. Without fillWidth, controls are added in
 * order under the row's default layout.
 */
private fun controlRow(
  gap: Int,
  vararg controls: JComponent,
  fillWidth: Boolean = false,
  measureReservedHeight: (() -> Int)? = null,
): JPanel {
  return AgentPromptControlRow(gap, measureReservedHeight).apply {
    if (fillWidth) {
      layout = BorderLayout(JBUI.scale(gap), 0)
      controls.forEachIndexed { index, control ->
        add(control, if (index == 0) BorderLayout.CENTER else BorderLayout.EAST)
      }
    } else {
      controls.forEach { control -> add(control) }
    }
  }
}

/**
 * Wraps the row and the optional trailing controls in a composer tray and sets the lane border on
 * the tray's component.
 */
private fun controlLane(
  row: JPanel,
  laneBorder: Border,
  trailingControls: JComponent? = null,
): JPanel = AirPromptComposerTrayView(
  row,
  trailingControls,
).component.apply {
  border = laneBorder
}

/**
 * Takes the line height of the regular font plus 8 scaled pixels and never goes below the
 * toolbar's default minimum button height. For example, a line height of 16 at scale 1 gives 24,
 * and the larger of that and the minimum is returned.
 */
internal fun selectorReservedHeight(): Int {
  val selectorFont = JBFont.regular()
  val textHeight = JLabel().getFontMetrics(selectorFont).height + JBUI.scale(8)
  return maxOf(ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height, textHeight)
}
