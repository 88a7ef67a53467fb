/*
 * Defines every node kind the session tree model can hold. These are real items, such as projects,
 * worktrees, sessions, sub-agents and changed files, plus placeholder, warning and section-marker
 * rows. Each variant is an immutable data class or data object, so nodes compare by value and can
 * be matched with an exhaustive `when`.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.PathRef
import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.frontend.session.state.SessionChangedFile
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionProviderKey
import com.intellij.air.frontend.session.state.SessionSubAgentSummary
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.state.WorktreeWorkspace
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope

/**
 * Node in the session tree model.
 *
 * The sealed hierarchy keeps every `when` over [SessionTreeNode] exhaustive:
 * adding a new node type stops such code from compiling until it handles the
 * new type explicitly.
 */
internal sealed interface SessionTreeNode {
    /**
     * The details list defaults to empty, so a warning can be built from messages alone.
     */
    data class ProviderWarning(
        val providerKey: SessionProviderKey,
        val messages: List<String>,
        val details: List<String> = emptyList()
    ) : SessionTreeNode

    data class WorkspaceError(val message: String) : SessionTreeNode

    /**
     * Only project and isLoading have no default, so every caller must state the loading flag.
     * Role falls back to GLOBAL and availability to true.
     */
    data class Project(
        val project: ProjectWorkspace,
        val sourceWorktree: WorktreeWorkspace? = null,
        val pathQualifier: String? = null,
        val isLoading: Boolean,
        val hasProviderSnapshot: Boolean = false,
        val role: SessionTreeProjectRole = SessionTreeProjectRole.GLOBAL,
        val isAvailable: Boolean = true
    ) : SessionTreeNode

    /**
     * Carries the same loading, snapshot, role and availability flags as Project, with the same
     * defaults.
     */
    data class Worktree(
        val worktree: WorktreeWorkspace,
        val isLoading: Boolean,
        val hasProviderSnapshot: Boolean = false,
        val role: SessionTreeProjectRole = SessionTreeProjectRole.GLOBAL,
        val isAvailable: Boolean = true,
    ) : SessionTreeNode

    /**
     * Everything but the summary is optional. A session row built from only its summary is treated
     * as not a worktree, has no cascade connector or depth, and uses a DOTTED cascade line.
     */
    data class Session(
        val session: SessionSummary,
        val isWorktree: Boolean = false,
        val sourceProjectName: String? = null,
        val parentWorktreeBranch: String? = null,
        val changedFilesSummary: SessionTreeChangedFilesSummary? = null,
        val actionError: SessionTreeActionError? = null,
        val cascadeConnector: SessionCascadeConnector? = null,
        val cascadeLine: SessionCascadeLine = SessionCascadeLine.DOTTED,
        val cascadeDepth: Int? = null,
        val automation: Boolean = false,
        val viewed: Boolean = false,
    ) : SessionTreeNode

    data class PendingSession(
        val session: SessionTreePendingSession
    ) : SessionTreeNode

    /**
     * The folder type is fully qualified because this nested class's own name would otherwise
     * shadow the state class of the same name.
     */
    data class SessionFolder(
        val folder: com.intellij.air.frontend.session.state.SessionFolder,
        val assignedSessionCount: Int
    ) : SessionTreeNode

    data class SessionGroup(
        val title: String,
        val sessionCount: Int
    ) : SessionTreeNode

    data class SubAgent(
        val session: SessionSummary,
        val subAgent: SessionSubAgentSummary
    ) : SessionTreeNode {
        /**
         * Read from session on each access rather than stored, so it adds nothing to equals or
         * hashCode beyond what session already contributes.
         */
        val sessionId: SessionId
            get() = session.id
    }

    /**
     * Unless a caller passes relativePath, it is taken from the file's display path when the node
     * is constructed.
     */
    data class ChangedFile(
        val file: SessionChangedFile,
        val diffContextFiles: List<SessionChangedFile>,
        val relativePath: String = file.id.filePath.displayText,
        val projectDirectory: PathRef? = null,
    ) : SessionTreeNode

    data class ChangedFilesDirectory(
        val name: String,
        val relativePath: String,
        val files: List<SessionChangedFile>,
        val projectDirectory: PathRef? = null,
    ) : SessionTreeNode

    data class GenerateSummary(
        val scope: AgentChangedFilesReportScope,
        val sourceLabel: String,
    ) : SessionTreeNode

    data class OtherChanges(
        val files: List<SessionChangedFile>,
        val projectDirectory: PathRef? = null,
        val workspaceLabel: String? = null,
    ) : SessionTreeNode

    data class MoreProjects(val hiddenCount: Int) : SessionTreeNode

    /**
     * Data objects are singletons, so these markers compare equal everywhere and print by their
     * name.
     */
    data object PinnedSection : SessionTreeNode
    data object SectionSeparator : SessionTreeNode
    data object SectionGap : SessionTreeNode
    data object NoSessions : SessionTreeNode

    /**
     * The hidden count is nullable, so a node can be created without a count.
     */
    data class MoreSessions(
        val hiddenCount: Int?,
        val isAvailable: Boolean = true
    ) : SessionTreeNode
    data class Automation(val item: AutomationTreeItem) : SessionTreeNode
    data object ProjectUnavailable : SessionTreeNode
}
