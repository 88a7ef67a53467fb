/*
 * For each settings state emission, switches to the UI dispatcher, re-renders the live branch
 * selectors and the branch editor popup, then bumps the activity tracker.
 */
package com.intellij.air.frontend.worktree

import com.intellij.ide.ActivityTracker
import com.intellij.openapi.application.UI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun AirWorktreePromptWorkspaceSettingsContribution.observeSettingsState() {
    state.flow.collect { settingsState ->
        withContext(Dispatchers.UI) {
            // Prunes references whose target is gone before rendering, so the list does not keep
            // growing with dead entries.
            branchSelectors.removeAll { it.get() == null }
            branchSelectors.forEach { selectorRef ->
                selectorRef.get()?.render(settingsState)
            }
            branchEditorPopup.render(settingsState)
            ActivityTracker.getInstance().inc()
        }
    }
}
