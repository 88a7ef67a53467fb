/*
 * Drives the surface chip of the prompt composer. On each render the chip presentation is pushed
 * to an AirPromptSelectorPopupManager. The popup rows are pulled on demand through a rows provider
 * that reads the current state. Each row's selection callback reports its surface id to the
 * handler set by onSurfaceSelected.
 */
package com.intellij.air.frontend.prompt.composer.selectors

import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.frontend.prompt.composer.actions.model.AgentPopupPlacement
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
class AirPromptSurfaceSelector(
    project: Project?,
    private val placement: AgentPopupPlacement,
    initialState: AirPromptSurfaceSelectorState,
    isInlinePrompt: Boolean = false,
) {
    private val selector = AirPromptSelectorPopupManager(
        project = project,
        placement = placement,
        presentation = presentation(initialState),
        selectorId = AirPromptSelectorId.Surface,
    ).apply {
        applyComposerChipFocusability(isInlinePrompt)
        // The popup gets its rows from this provider, which builds them from the state stored at
        // the time of the call, not from initialState.
        setRowsProvider { rows() }
    }
    private var state = initialState
    /**
     * No-op until onSurfaceSelected is called; rows read this field only when clicked, so a
     * handler set later still applies.
     */
    private var surfaceSelected: (String) -> Unit = ::ignoreSurface

    val model: AirPromptSelectorPopupManager
        get() = selector

    fun onSurfaceSelected(handler: (String) -> Unit) {
        surfaceSelected = handler
    }

    fun render(state: AirPromptSurfaceSelectorState) {
        // State is stored before the refresh, because the refreshed popup pulls its rows through
        // the provider, which reads this field.
        this.state = state
        selector.setPresentation(presentation(state))
        selector.refreshPopup()
    }

    @TestOnly
    fun rowsForTest(): List<AgentPopupRow> {
        return rows()
    }

    @get:TestOnly
    val popupSelectorForTest: AirPromptSelectorPopupManager
        get() = selector

    @get:TestOnly
    val placementForTest: AgentPopupPlacement
        get() = placement

    private fun rows(): List<AgentPopupRow> = rows(state)

    /**
     * Only the surface whose id equals selectedSurfaceId is marked selected; secondaryText carries
     * the id, e.g. id main gives surface:main.
     */
    private fun rows(state: AirPromptSurfaceSelectorState): List<AgentPopupRow> = state.surfaces.map { surface ->
        AgentPopupRow(
            text = surface.text,
            secondaryText = "surface:${surface.id}",
            description = surface.description,
            selected = surface.id == state.selectedSurfaceId,
            enabled = surface.enabled,
            onSelected = { surfaceSelected(surface.id) },
        )
    }

    private fun presentation(state: AirPromptSurfaceSelectorState): AirPromptSelectorPresentation {
        val rows = rows(state)
        val selectedSurface = state.surfaces.firstOrNull { it.id == state.selectedSurfaceId }
        // Falls back to placeholderText when no surface matches the selected id; the chip is
        // visible only with two or more rows and is enabled only if state.enabled holds and some
        // row reports selectable.
        return AirPromptSelectorPresentation(
            text = selectedSurface?.text ?: state.placeholderText,
            description = state.description,
            visible = state.visible && rows.size > 1,
            enabled = state.enabled && rows.any { it.selectable },
            accessibleName = "${state.accessibleLabel}: ${selectedSurface?.text ?: state.placeholderText}",
        )
    }
}

private fun ignoreSurface(surfaceId: String) = Unit
