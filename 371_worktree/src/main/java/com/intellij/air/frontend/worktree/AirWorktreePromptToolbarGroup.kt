/*
 * Wraps a delegate action group for the prompt toolbar, reordering its children and inserting a
 * source-branch selector whenever the run-mode action is present. Children are matched by identity
 * against the actions registered under the selector ids, so any of those actions missing from the
 * delegate is simply not added. The inserted action renders a component produced by
 * createSelector. On each update it reads the shared settings snapshot to decide whether it is
 * visible and enabled.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.DumbAwareAction
import javax.swing.JComponent

internal class AirWorktreePromptToolbarGroup(
    private val delegate: ActionGroup,
    createSelector: () -> AirWorktreeBranchSelector,
    state: AirWorktreePromptSettingsState,
) : ActionGroup(), DumbAware {
    override fun getActionUpdateThread(): ActionUpdateThread =
        ActionUpdateThread.BGT

    // Run mode, project and the source branch selector come first, the agent selector last.
    override fun getChildren(e: AnActionEvent?): Array<AnAction> {
        // For example, delegate children [agent, x, project, runMode] become [runMode, project,
        // sourceBranch, x, agent]. Without runMode, no source branch is inserted.
        val children = delegate.getChildren(e).toList()
        val actionManager = ActionManager.getInstance()
        val project = actionManager.getAction(AirPromptSelectorId.Project.actionId)
        val runMode = actionManager.getAction(AirPromptSelectorId.RunMode.actionId)
        val agent = actionManager.getAction(AirPromptSelectorId.Agent.actionId)
        return buildList<AnAction> {
            children.firstOrNull { it === runMode }?.let { add(it) }
            children.firstOrNull { it === project }?.let { add(it) }
            if (children.any { it === runMode }) add(sourceBranch)
            addAll(children.filter { it !== project && it !== runMode && it !== agent })
            children.firstOrNull { it === agent }?.let { add(it) }
        }.toTypedArray()
    }

    /**
     * One instance is created per group and reused across getChildren calls. createSelector runs
     * whenever the toolbar asks for a custom component.
     */
    private val sourceBranch =
        object : DumbAwareAction(), CustomComponentAction {
            init {
                // update only reads the in-memory snapshot, so no read/write lock is requested.
                getTemplatePresentation().isRWLockRequired = false
            }

            override fun getActionUpdateThread(): ActionUpdateThread =
                ActionUpdateThread.BGT

            override fun update(e: AnActionEvent) {
                val snapshot = state.value
                // Hidden while inactive, unsupported or before any branch name exists; shown but
                // disabled while loading or initializing.
                e.presentation.isVisible =
                    snapshot.active &&
                        snapshot.capabilities.supported &&
                        snapshot.branchName != null
                e.presentation.isEnabled =
                    !snapshot.loading && !snapshot.initializing
            }

            // Interaction happens through the custom component, so invoking the action does
            // nothing.
            override fun actionPerformed(e: AnActionEvent) = Unit

            override fun createCustomComponent(
                presentation: Presentation,
                place: String,
            ): JComponent = createSelector().component
        }

    init {
        getTemplatePresentation().isRWLockRequired = false
    }
}
