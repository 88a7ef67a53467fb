/*
 * Drives the run-mode chip of the prompt composer. Each render turns an
 * AirPromptRunModeSelectorState into a popup action group on an AirPromptSelectorPopupManager,
 * giving every option a newly generated command id. When a command is performed, perform maps the
 * id back to its mode, checks it against the latest state, and passes the mode to the handler set
 * by onRunModeSelected.
 */
package com.intellij.air.frontend.prompt.composer.selectors

import com.intellij.air.frontend.prompt.composer.actions.AirPromptCommandService
import com.intellij.air.frontend.prompt.composer.actions.model.AgentPopupPlacement
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionAppearance
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionViewModel
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptCommandId
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipViewModel
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
class AirPromptRunModeService(
    project: Project?,
    private val placement: AgentPopupPlacement,
    initialState: AirPromptRunModeSelectorState,
    isInlinePrompt: Boolean = false,
) : AirPromptCommandService {
    private val selector = AirPromptSelectorPopupManager(
        project = project,
        placement = placement,
        presentation = presentation(initialState),
        selectorId = AirPromptSelectorId.RunMode,
    ).apply {
        applyComposerChipFocusability(isInlinePrompt)
    }
    private var state = initialState
    /**
     * Holds only the ids handed out by the latest render, so ids from earlier renders no longer
     * resolve and perform ignores them.
     */
    private var commands: Map<AirPromptCommandId, AirPromptRunMode> = emptyMap()
    private var items: List<AirPromptActionViewModel.Item> = emptyList()
    /**
     * Starts as a no-op, so selections made before onRunModeSelected are dropped; the field is
     * read at call time, so a later handler applies at once.
     */
    private var runModeSelected: (AirPromptRunMode) -> Unit = ::ignoreRunMode

    /**
     * Must stay after the field declarations: Kotlin runs initializers in order, so placed earlier
     * the emptyMap and emptyList initializers would overwrite what render stored.
     */
    init {
        render(initialState)
    }

    val model: AirPromptSelectorPopupManager
        get() = selector

    fun onRunModeSelected(handler: (AirPromptRunMode) -> Unit) {
        runModeSelected = handler
    }

    fun render(state: AirPromptRunModeSelectorState) {
        this.state = state
        val nextCommands = mutableMapOf<AirPromptCommandId, AirPromptRunMode>()
        // Action ids stay the same for a mode across renders (a mode named X gives the RunMode
        // actionId followed by /run-mode:X), but command ids are new objects each time; only the
        // option equal to selectedMode is checked.
        val nextItems = state.options.map { option ->
            AirPromptActionViewModel.Item(
                actionId = "${AirPromptSelectorId.RunMode.actionId}/run-mode:${option.mode.name}",
                appearance = AirPromptActionAppearance(
                    text = option.rowText,
                    icon = option.icon,
                    tooltip = AirPromptTooltipViewModel(description = option.description),
                    enabled = option.enabled,
                ),
                commandId = AirPromptCommandId().also { nextCommands[it] = option.mode },
                checked = option.mode == state.selectedMode,
                rowActions = option.rowActions,
            )
        }
        items = nextItems
        commands = nextCommands
        val presentation = presentation(state)
        selector.setActions(
            presentation,
            AirPromptActionViewModel.Group(
                actionId = AirPromptSelectorId.RunMode.actionId,
                appearance = AirPromptActionAppearance(
                    text = presentation.text,
                    icon = presentation.icon,
                    tooltip = AirPromptTooltipViewModel(description = presentation.description),
                    enabled = presentation.enabled,
                    visible = presentation.visible,
                    accessibleName = presentation.accessibleName,
                ),
                children = items,
                isPopup = true,
            ),
            this,
        )
    }

    @TestOnly
    fun rowsForTest(): List<AirPromptActionViewModel.Item> {
        return items
    }

    @get:TestOnly
    val popupSelectorForTest: AirPromptSelectorPopupManager
        get() = selector

    @get:TestOnly
    val placementForTest: AgentPopupPlacement
        get() = placement

    /**
     * Returns without effect for an id not from the latest render, a hidden or disabled state, or
     * a mode with no enabled option; visibility here is the raw state.visible, not the chip rule
     * in presentation.
     */
    override fun perform(command: AirPromptCommandId) {
        val mode = commands[command] ?: return
        if (!state.visible || !state.enabled || state.options.none { it.mode == mode && it.enabled }) return
        runModeSelected(mode)
    }

    private fun presentation(state: AirPromptRunModeSelectorState): AirPromptSelectorPresentation {
        // With no option matching selectedMode, the chip shows placeholderText and no icon; it is
        // visible only with two or more options (one option hides it even when state.visible is
        // true) and enabled only if some option is enabled.
        val selectedOption = state.options.firstOrNull { it.mode == state.selectedMode }
        return AirPromptSelectorPresentation(
            text = selectedOption?.chipText ?: state.placeholderText,
            description = state.description,
            icon = selectedOption?.icon,
            visible = state.visible && state.options.size > 1,
            enabled = state.enabled && state.options.any { it.enabled },
            accessibleName = "${state.accessibleLabel}: ${selectedOption?.chipText ?: state.placeholderText}",
        )
    }
}

private fun ignoreRunMode(mode: AirPromptRunMode) = Unit
