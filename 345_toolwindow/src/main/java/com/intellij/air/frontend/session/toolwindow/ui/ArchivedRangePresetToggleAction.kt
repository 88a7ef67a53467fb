/*
 * Toggle that picks one archived-range preset in the thread view state. It shows as selected when
 * the stored preset equals its own and is enabled only while the view mode is ARCHIVED.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewStateService
import com.intellij.air.shared.threads.model.AgentThreadArchivedRangePreset
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.project.DumbAware

private class ArchivedRangePresetToggleAction(
    private val preset: AgentThreadArchivedRangePreset,
    private val viewStateService: AgentThreadViewStateService,
) : ToggleAction(archivedRangePresetLabel(preset)),
    DumbAware {

    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

    override fun update(e: AnActionEvent) {
        super.update(e)
        e.presentation.isEnabled = viewStateService.state.value.mode == AgentThreadViewMode.ARCHIVED
    }

    override fun isSelected(e: AnActionEvent): Boolean =
        viewStateService.state.value.archivedRangePreset == preset

    override fun setSelected(
        e: AnActionEvent,
        state: Boolean,
    ) {
        // Turning the toggle off changes nothing, so a preset stays chosen until another preset's
        // toggle is switched on.
        if (!state) return
        viewStateService.setArchivedRangePreset(preset)
    }
}
