/*
 * Shows launch options as a segmented button and passes options the user picks to the callback
 * given at construction. render stores the latest state, replaces the items, and picks the
 * selected option by preference, falling back to the preference of the option whose route matches
 * the selected route. updateAccessibility repeats that lookup to set the control's accessible
 * description and the associated label's target. It runs after every render, label association or
 * description change. Picks from the UI go through selectRouteFromUi, and the test helpers read
 * currentState or the rendered control.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptInteractionSurfacePreference
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.openapi.actionSystem.AnActionHolder
import com.intellij.ui.dsl.builder.SegmentedButton
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import org.jetbrains.annotations.TestOnly
import java.awt.Component
import java.awt.Container
import javax.swing.JComponent
import javax.swing.JLabel

internal class AgentPromptLaunchUiView(
    private val onOptionSelected: (AgentPromptLaunchUiOption) -> Unit
) {
    private lateinit var segmentedButton: SegmentedButton<AgentPromptLaunchUiOption>
    private var associatedLabel: JLabel? = null
    /**
     * Starts with no options, so test helpers that look options up by name find nothing until
     * render is called.
     */
    private var currentState: AgentPromptLaunchUiState = AgentPromptLaunchUiState(
        false,
        false,
        emptyList(),
        null
    )
    private var accessibleDescription: String? = null
    val component: JComponent = panel {
        row {
            // Assigned while the panel is built in the constructor, so the lateinit field is set
            // before any method can use it.
            segmentedButton = segmentedButton(emptyList<AgentPromptLaunchUiOption>()) { option ->
                text = option.displayName
                // An unselectable option shows its disabled reason instead of its normal tooltip.
                toolTipText = option.disabledReason ?: option.toolTipText
                enabled = option.isSelectable
            }
                .whenItemSelectedFromUi(::selectRouteFromUi)
                .customize(UnscaledGaps.EMPTY)
        }
    }.apply {
        isOpaque = false
    }

    fun render(state: AgentPromptLaunchUiState) {
        currentState = state
        segmentedButton.items = state.options
        segmentedButton.enabled(state.isEnabled)
        // If no preference is given, the preference of the option whose route equals the selected
        // route is used; if neither matches, the selection becomes null.
        val selectedPreference = state.selectedPreference
            ?: state.options.firstOrNull { it.route == state.selectedRoute }?.preference
        // Preferences are compared by reference, not by equals.
        segmentedButton.selectedItem = state.options.firstOrNull { it.preference === selectedPreference }
        component.isVisible = state.isVisible
        component.isEnabled = state.isEnabled
        // Must run after currentState is replaced, because it recomputes the selection from
        // currentState.
        updateAccessibility()
    }

    fun associateLabel(label: JLabel) {
        associatedLabel = label
        updateAccessibility()
    }

    fun setAccessibleDescription(description: String?) {
        accessibleDescription = description
        updateAccessibility()
    }

    @TestOnly
    fun optionTextsForTest(): List<String> = currentState.options.map { it.displayName }

    @TestOnly
    fun selectOptionForTest(displayName: String) {
        // Throws if no current option has this display name.
        val option = currentState.options.first { it.displayName == displayName }
        selectRouteFromUi(option)
    }

    @TestOnly
    fun selectedRouteForTest(): AgentLaunchRoute? = segmentedButton.selectedItem?.route

    @TestOnly
    fun selectedPreferenceForTest(): AgentPromptInteractionSurfacePreference? {
        return segmentedButton.selectedItem?.preference
    }

    @TestOnly
    fun renderedOptionToolTipForTest(displayName: String): String? {
        val option = currentState.options.firstOrNull { it.displayName == displayName } ?: return null
        val expectedToolTip = option.disabledReason ?: option.toolTipText ?: return null
        // Returns null when the segmented button has no component yet.
        return segmentedButton.component?.let { control -> findRenderedToolTip(control, expectedToolTip) }
    }

    private fun selectRouteFromUi(option: AgentPromptLaunchUiOption) {
        // A pick is ignored, with no selection change and no callback, while the whole view is
        // disabled or the option itself is not selectable.
        if (!currentState.isEnabled || !option.isSelectable) {
            return
        }

        // The selection is updated before the callback runs, so the callback already sees the new
        // selection.
        segmentedButton.selectedItem = option
        onOptionSelected(option)
    }

    @TestOnly
    fun optionEnabledForTest(displayName: String): Boolean {
        return currentState.isEnabled && currentState.options.first { it.displayName == displayName }.isSelectable
    }

    @TestOnly
    fun optionDisabledReasonForTest(displayName: String): String? {
        return currentState.options.first { it.displayName == displayName }.disabledReason
    }

    @TestOnly
    fun optionAccessibleDescriptionForTest(displayName: String): String? {
        val option = currentState.options.first { it.displayName == displayName }
        // Uses the same precedence as updateAccessibility: the option's disabled reason wins over
        // the view-wide description.
        return option.disabledReason ?: accessibleDescription
    }

    @TestOnly
    fun labelTargetForTest(): JComponent? {
        return associatedLabel?.labelFor as? JComponent
    }

    @TestOnly
    fun isEnabledForTest(): Boolean = currentState.isEnabled

    private fun updateAccessibility() {
        val selectedPreference = currentState.selectedPreference
            ?: currentState.options.firstOrNull { it.route == currentState.selectedRoute }?.preference
        val selectedOption = currentState.options.firstOrNull { it.preference === selectedPreference }
        segmentedButton.component?.let { control ->
            control.accessibleContext.accessibleDescription = selectedOption?.disabledReason ?: accessibleDescription
            // Done inside the null check, so a label is only linked once the control exists.
            associatedLabel?.labelFor = control
        }
    }

    // Searches the component tree depth-first for a tooltip or action description equal to the expected text.
    private fun findRenderedToolTip(component: Component, expectedToolTip: String): String? {
        if (component is JComponent && component.toolTipText == expectedToolTip) {
            return component.toolTipText
        }

        // Action buttons keep their text in the action's template presentation rather than in
        // toolTipText.
        if (component is AnActionHolder && component.action.templatePresentation.description == expectedToolTip) {
            return expectedToolTip
        }

        // Children are searched in order, and the first match ends the search.
        if (component is Container) {
            for (child in component.components) {
                val foundToolTip = findRenderedToolTip(child, expectedToolTip)
                if (foundToolTip != null) {
                    return foundToolTip
                }
            }
        }

        return null
    }
}
