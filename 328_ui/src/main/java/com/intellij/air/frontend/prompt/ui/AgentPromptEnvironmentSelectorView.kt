/*
 * Shows an environment selector chip and popup built from an AgentPromptEnvironmentSelectorState.
 * Callers push each new state through render, which stores it, updates the chip and refreshes the
 * popup. The popup's rows are rebuilt from the stored state every time they are requested. A
 * chosen row is passed to whichever handler onPicked registered last.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.actions.model.AgentPopupPlacement
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptPopupContent
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptComposerSettingsSelector
import org.jetbrains.annotations.TestOnly

internal class AgentPromptEnvironmentSelectorView(isInlinePrompt: Boolean) {
    /**
     * Read by the row and popup providers at request time, so the popup shows whatever render
     * stored most recently.
     */
    private var state: AgentPromptEnvironmentSelectorState = AgentPromptEnvironmentSelectorState()
    /**
     * Stays null until onPicked is called; picks made before then are dropped by onRowChosen.
     */
    private var picked: ((AgentPromptEnvironmentPick) -> Unit)? = null
    private val selector: AirPromptComposerSettingsSelector = AirPromptComposerSettingsSelector(
        null,
        selectorId = AirPromptSelectorId.Environment,
        placement = AgentPopupPlacement.BELOW,
        presentation = AirPromptSelectorPresentation(
            label = AgentPromptBundle.message("popup.environment.config.default"),
            tooltipText = AgentPromptBundle.message("popup.environment.config.tooltip"),
            null,
            false,
            false,
        ),
        isInlinePrompt = isInlinePrompt,
    )

    init {
        selector.model.name = "air-launch-environment-config-selector"
        // The lambdas read the state field, not a copy, so later render calls change what they
        // return without re-registering.
        selector.setRowsProvider { state.toPopupRows(::onRowChosen) }
        selector.setPopupProvider { AirPromptPopupContent.Rows(rows = state.toPopupRows(::onRowChosen), footerGroup = state.settingsRow()) }
    }

    val model: AirPromptSelectorPopupManager get() = selector.model

    /**
     * Replaces any earlier handler; only one is kept.
     */
    fun onPicked(handler: (AgentPromptEnvironmentPick) -> Unit) {
        picked = handler
    }

    fun setBeforePopupShown(handler: () -> Unit) {
        selector.setBeforePopupShown(handler)
    }

    fun refreshPopup() {
        selector.refreshPopup()
    }

    @TestOnly
    fun getSelectorForTest(): AirPromptSelectorPopupManager = selector.model

    @TestOnly
    fun getLinkForTest(): AirPromptSelectorPopupManager = selector.model

    /**
     * The state is assigned first so that the presentation and the popup refresh below are built
     * from the new value.
     */
    fun render(state: AgentPromptEnvironmentSelectorState) {
        this.state = state
        selector.setPresentation(state.toChipPresentation())
        selector.refreshPopup()
    }

    private fun onRowChosen(pick: AgentPromptEnvironmentPick) {
        picked?.invoke(pick)
    }
}
