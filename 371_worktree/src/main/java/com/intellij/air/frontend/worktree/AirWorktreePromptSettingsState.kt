/*
 * Keeps the worktree prompt settings as one immutable snapshot in a state flow and steps it
 * through a small lifecycle that callers drive: a project change resets it, loading marks a fetch
 * in progress, and capabilitiesLoaded, capabilitiesFailed, initializationFailed or
 * sourceRefreshFailed end that fetch. Each method reads the current snapshot, copies it with
 * changed fields and writes the copy back, so observers of flow see every transition. The branch
 * editor is a nested draft seeded from the committed branch name. Any edit clears earlier
 * validation results, and the draft is committed only by saving a detached name or by a successful
 * validation for the same name.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.worktree.AirWorktreeBranchValidationResult
import com.intellij.air.shared.worktree.AirWorktreeCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class AirWorktreePromptSettingsState {
    private val mutableFlow: MutableStateFlow<AirWorktreePromptSettingsSnapshot> =
        MutableStateFlow(AirWorktreePromptSettingsSnapshot())

    /**
     * Read-only view for collectors, because only the methods below write. Snapshots equal to the
     * current one are not re-emitted, since StateFlow conflates equal values.
     */
    val flow: StateFlow<AirWorktreePromptSettingsSnapshot> =
        mutableFlow.asStateFlow()

    val value: AirWorktreePromptSettingsSnapshot
        get() = mutableFlow.value

    /**
     * Deactivating drops any open branch editor, and reactivating does not restore it.
     */
    fun setActive(active: Boolean) {
        mutableFlow.value = value.copy(
            active = active,
            branchEditor = if (active) value.branchEditor else null,
        )
    }

    fun projectChanged(projectPath: String?) {
        // An unchanged path, including null to null, is a no-op, so repeated notifications keep
        // loaded state. Any other path clears capabilities, branch, source ref and editor, and
        // cancels loading.
        if (projectPath == value.projectPath) return
        mutableFlow.value = value.copy(
            loading = false,
            initializing = false,
            projectPath = projectPath,
            capabilities = AirWorktreeCapabilities(supported = false),
            branchName = null,
            detached = false,
            selectedSourceRef = null,
            sourceRefreshFailed = false,
            branchEditor = null,
        )
    }

    fun loading(projectPath: String, preserveCapabilities: Boolean = false) {
        // Capabilities survive only when the path is unchanged and preserveCapabilities is true.
        // Branch, detached flag and source ref survive for the same path: reloading project A
        // keeps branch feature-x, while switching to B clears it.
        val sameProject = projectPath == value.projectPath
        mutableFlow.value = value.copy(
            loading = true,
            initializing = false,
            projectPath = projectPath,
            capabilities = if (sameProject && preserveCapabilities) {
                value.capabilities
            } else {
                AirWorktreeCapabilities(supported = false)
            },
            branchName = if (sameProject) value.branchName else null,
            detached = sameProject && value.detached,
            selectedSourceRef = if (sameProject) value.selectedSourceRef else null,
            sourceRefreshFailed = false,
            branchEditor = null,
        )
    }

    fun capabilitiesLoaded(
        projectPath: String,
        capabilities: AirWorktreeCapabilities,
    ) {
        // Drops results for a project that is no longer current, such as a late reply after the
        // path changed.
        if (projectPath != value.projectPath) return
        // Unsupported results must go to capabilitiesFailed instead; passing one here throws
        // IllegalStateException.
        check(capabilities.supported) {
            "Unsupported capabilities cannot configure a temporary worktree"
        }
        // An existing branch name wins over the suggestion, so a same-project reload keeps the
        // chosen name.
        mutableFlow.value = value.copy(
            loading = false,
            initializing = false,
            projectPath = projectPath,
            capabilities = capabilities,
            branchName = value.branchName ?: capabilities.suggestedBranchName,
            sourceRefreshFailed = false,
            branchEditor = null,
        )
    }

    fun capabilitiesFailed() {
        // Unlike projectChanged, this keeps projectPath, detached and selectedSourceRef.
        mutableFlow.value = value.copy(
            loading = false,
            initializing = false,
            capabilities = AirWorktreeCapabilities(supported = false),
            branchName = null,
            branchEditor = null,
        )
    }

    fun sourceRefreshFailed() {
        // Capabilities and branch stay intact. The flag blocks selectSourceBranch until loading or
        // capabilitiesLoaded resets it.
        mutableFlow.value = value.copy(
            loading = false,
            sourceRefreshFailed = true,
        )
    }

    fun initializing() {
        // Only initializationFailed, loading or capabilitiesLoaded clear this flag.
        mutableFlow.value = value.copy(initializing = true)
    }

    fun initializationFailed() {
        mutableFlow.value = value.copy(
            loading = false,
            initializing = false,
            capabilities = AirWorktreeCapabilities(supported = false),
            branchName = null,
            branchEditor = null,
        )
    }

    fun openBranchEditor() {
        // With no committed branch name there is nothing to edit. Otherwise the draft starts as a
        // copy of the committed name and detached flag.
        val name = value.branchName ?: return
        mutableFlow.value = value.copy(
            branchEditor = AirWorktreeBranchEditorState(
                name = name,
                detached = value.detached,
            ),
        )
    }

    fun selectSourceBranch(ref: String) {
        // Ignored while inactive, busy, after a failed source refresh, or for a ref not listed in
        // sourceBranches, so this method never stores an unknown ref.
        if (
            !value.active ||
            value.loading ||
            value.initializing ||
            value.sourceRefreshFailed ||
            value.sourceBranches.none { it.ref == ref }
        ) return

        mutableFlow.value = value.copy(
            selectedSourceRef = ref,
            branchEditor = null,
        )
    }

    /**
     * Editing invalidates the previous validation outcome. A later reply for the old name is then
     * rejected by the name check in branchValidationCompleted.
     */
    fun editBranchName(branchName: String) {
        val editor = value.branchEditor ?: return
        mutableFlow.value = value.copy(
            branchEditor = editor.copy(
                name = branchName,
                validating = false,
                failed = false,
                error = null,
            ),
        )
    }

    fun editDetached(detached: Boolean) {
        val editor = value.branchEditor ?: return
        mutableFlow.value = value.copy(
            branchEditor = editor.copy(
                detached = detached,
                validating = false,
                failed = false,
                error = null,
            ),
        )
    }

    /**
     * Detached names are committed without validation. This returns false when no editor is open
     * or it is not detached, so named branches can only be committed through
     * branchValidationCompleted.
     */
    fun saveDetached(): Boolean {
        val editor = value.branchEditor ?: return false
        if (!editor.detached) return false
        mutableFlow.value = value.copy(
            branchName = editor.name,
            detached = true,
            branchEditor = null,
        )
        return true
    }

    fun closeBranchEditor() {
        if (value.branchEditor == null) return
        mutableFlow.value = value.copy(branchEditor = null)
    }

    fun branchValidationStarted() {
        val editor = value.branchEditor ?: return
        mutableFlow.value = value.copy(
            branchEditor = editor.copy(
                validating = true,
                failed = false,
                error = null,
            ),
        )
    }

    /**
     * Applies a reply only if the editor still holds the same name and is not detached. For
     * example, validating "a" and then typing "ab" makes the reply for "a" return false with
     * nothing changed. A valid result commits the name as non-detached and closes the editor; an
     * invalid one keeps the editor open with the error. Returns true only on commit.
     */
    fun branchValidationCompleted(
        branchName: String,
        result: AirWorktreeBranchValidationResult,
    ): Boolean {
        val editor = value.branchEditor ?: return false
        if (editor.name != branchName || editor.detached) return false
        mutableFlow.value =
            if (result.valid) {
                value.copy(
                    branchName = branchName,
                    detached = false,
                    branchEditor = null,
                )
            } else {
                value.copy(
                    branchEditor = editor.copy(
                        validating = false,
                        error = result.error,
                    ),
                )
            }
        return result.valid
    }

    /**
     * Records that validation could not finish, as distinct from an invalid result. The name check
     * drops stale failures, but the detached flag is not checked and error is left unchanged.
     */
    fun branchValidationFailed(branchName: String) {
        val editor = value.branchEditor ?: return
        if (editor.name != branchName) return
        mutableFlow.value = value.copy(
            branchEditor = editor.copy(
                validating = false,
                failed = true,
            ),
        )
    }
}
