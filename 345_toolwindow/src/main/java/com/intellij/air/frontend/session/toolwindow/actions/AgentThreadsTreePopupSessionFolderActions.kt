/*
 * Helpers behind the agent threads tree popup's session folder actions. They resolve which
 * workspace a new folder belongs to, decide whether selected threads can move into a folder, check
 * that every assigned session can be archived before a folder is marked done, and show the create,
 * rename and metadata dialogs. Creation goes from the popup context through
 * sessionFolderCreationWorkspaceContext to resolveSessionFolderCreationTarget, which bundles
 * selected active sessions into a SessionFolderThreadMove only when they all share one workspace.
 * Folder creation, thread assignment and agent launch arrive as callbacks, so these helpers decide
 * only the conditions and order of those calls.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionDiscoveryState
import com.intellij.air.frontend.session.state.SessionFolder
import com.intellij.air.frontend.session.state.SessionFolderId
import com.intellij.air.frontend.session.state.SessionFolderStatus
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.toolwindow.service.AgentThreadsSourceWorkspaceContext
import com.intellij.air.frontend.session.toolwindow.service.frameSessionWorkspaceContext
import com.intellij.air.frontend.session.toolwindow.service.selectedThreadViewSourceWorkspaceContext
import com.intellij.air.frontend.session.toolwindow.ui.AgentActionCapabilityState
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import java.awt.GridBagConstraints
import javax.swing.JComponent
import javax.swing.JPanel
import org.jetbrains.annotations.ApiStatus

internal val SESSION_FOLDER_METADATA_KEY_PRESETS: List<String> = listOf("issue", "review")

private const val SESSION_FOLDER_METADATA_TABLE_PREFERRED_WIDTH = 520

private const val SESSION_FOLDER_METADATA_KEY_COLUMN_PREFERRED_WIDTH = 160

/**
 * The logger is keyed to the mark-done action class, but it is internal, so any code in the module
 * that uses it logs under that class's category.
 */
internal val SESSION_FOLDER_LOG = Logger.getInstance(AgentThreadsTreePopupMarkSessionFolderDoneAction::class.java)

// Returns null when a key is blank or appears more than once.
internal fun resolveSessionFolderMetadataUpdate(edit: SessionFolderMetadataEdit): SessionFolderMetadataUpdate? {
  // A linked map keeps the dialog's row order in the resulting update.
  val metadata = linkedMapOf<String, String>()
  edit.rows.forEach { (rawKey, value) ->
    val key = rawKey.trim().takeIf(String::isNotEmpty) ?: return null
    // Duplicates are checked after trimming, so rows " issue " and "issue" collide and yield null.
    // Values are stored untrimmed.
    if (metadata.containsKey(key)) return null
    metadata[key] = value
  }
  return SessionFolderMetadataUpdate(metadata)
}

private fun List<SessionFolderActionTarget>.describeNames(): String {
  // For example, two targets named a and b produce "'a', 'b'".
  return this.joinToString(", ") { "'${it.name}'" }
}

@ApiStatus.Internal
fun resolveSessionFolderMarkDoneReadiness(
  assignedSessionIds: List<SessionId>,
  archiveCapability: (AgentId, AgentLaunchTargetId) -> AgentActionCapabilityState,
): SessionFolderMarkDoneReadiness {
  // Every session whose archive capability is anything other than SUPPORTED becomes a blocker. An
  // empty blocker list means all assigned sessions can be archived.
  val blockers = assignedSessionIds.mapNotNull { sessionId ->
    val capability = archiveCapability(sessionId.agentId, sessionId.launchTargetId)
    if (capability == AgentActionCapabilityState.SUPPORTED) {
      null
    } else {
      SessionFolderArchiveBlocker(sessionId, capability)
    }
  }
  return SessionFolderMarkDoneReadiness(
    assignedSessionIds = assignedSessionIds,
    archiveBlockers = blockers,
  )
}

@ApiStatus.Internal
fun SessionId.describeArchiveIdentity(): String {
  // For example, agent "x", launch target "local" and provider session "42" give "x/local/42".
  return "${agentId.value}/${launchTargetId.value}/${providerSessionId}"
}

private fun resolveSessionFolderCreationTarget(
  fallbackWorkspaceContext: AgentThreadsSourceWorkspaceContext?,
  selectedActiveSessionIds: List<SessionId>,
): SessionFolderCreationTarget? {
  // With no active selection, the folder is created empty, with no thread move. If there is also
  // no fallback context, nothing can be created.
  if (selectedActiveSessionIds.isEmpty()) {
    return fallbackWorkspaceContext?.let { workspaceContext -> SessionFolderCreationTarget(workspaceContext, null) }
  }
  // Passing a null target means only the selection counts. If the selection spans more than one
  // workspace, creation is refused.
  val threadMove = resolveSessionFolderThreadMove(
    target = null,
    selectedActiveSessionIds = selectedActiveSessionIds,
  ) ?: return null
  // The fallback context is reused only when it points at the same workspace as the moved threads.
  // Otherwise the context is rebuilt from discovery state, and it is null if that workspace is
  // unknown.
  val workspaceContext = fallbackWorkspaceContext?.takeIf { context ->
    context.workspaceId == threadMove.workspaceId
  } ?: sessionWorkspaceContext(threadMove.workspaceId) ?: return null
  return SessionFolderCreationTarget(workspaceContext, threadMove)
}

internal fun resolveSessionFolderThreadMove(
  target: SessionId?,
  selectedActiveSessionIds: List<SessionId>,
): SessionFolderThreadMove? {
  // A non-empty selection always wins. The single target is used only when nothing is selected.
  val targets = selectedActiveSessionIds.ifEmpty { listOfNotNull(target) }
  if (targets.isEmpty()) return null
  // distinct().singleOrNull() is null when the targets come from two or more workspaces, so a move
  // never crosses workspaces.
  val workspaceId = targets.map(SessionId::workspaceId).distinct().singleOrNull() ?: return null
  return SessionFolderThreadMove(
    workspaceId = workspaceId,
    targets = targets,
  )
}

internal fun canMoveThreadsToSessionFolder(
  move: SessionFolderThreadMove,
  folder: SessionFolder,
): Boolean {
  // Only in-progress folders in the same workspace as the move accept threads.
  return folder.status == SessionFolderStatus.IN_PROGRESS && move.workspaceId == folder.workspaceId
}

internal fun assignThreadsToSessionFolder(
  move: SessionFolderThreadMove,
  folderId: SessionFolderId,
  assignThread: (SessionId, SessionFolderId) -> Unit,
) {
  move.targets.forEach { sessionId -> assignThread(sessionId, folderId) }
}

internal fun removeThreadsFromSessionFolder(
  assignedSessionIds: Set<SessionId>,
  unassignThread: (SessionId) -> Unit,
) {
  assignedSessionIds.forEach(unassignThread)
}

private fun activeSessionIds(context: AgentThreadsTreePopupActionContext): List<SessionId> {
  // Falls back to the single session target, but only when it is not archived. An archived or
  // missing target yields an empty list.
  return context.selectedActiveSessionIds.ifEmpty {
    val target = context.sessionTarget ?: return emptyList()
    if (target.archived) return emptyList()
    listOf(target.id)
  }
}

fun sessionFolderCreationWorkspaceId(context: AgentThreadsTreePopupActionContext): SessionWorkspaceId? {
  return sessionFolderCreationWorkspaceContext(context)?.workspaceId
}

internal fun sessionFolderCreationWorkspaceContext(context: AgentThreadsTreePopupActionContext): AgentThreadsSourceWorkspaceContext? {
  if (!context.sessionFolderCreationAvailable) {
    return null
  }
  // A ready-made context from the popup is preferred. Otherwise a workspace id from the popup is
  // resolved through discovery state.
  return launchWorkspaceContextFromPopupContext(context)
    ?: launchWorkspaceIdFromPopupContext(context)?.let(::sessionWorkspaceContext)
}

internal fun resolveCurrentSessionFolderSourceWorkspaceContext(project: Project): AgentThreadsSourceWorkspaceContext? {
  // The selected thread view's workspace takes precedence over the frame's workspace.
  return selectedThreadViewSourceWorkspaceContext(project)
    ?: frameSessionWorkspaceContext(project)
}

private fun sessionWorkspaceContext(workspaceId: SessionWorkspaceId): AgentThreadsSourceWorkspaceContext? {
  val workspace = SessionDiscoveryState.getInstance().sessions.value.getWorkspace(workspaceId)
  // A workspace with a missing or blank project directory yields no context.
  val projectDirectory = workspace?.projectDirectory?.value?.takeIf { it.isNotBlank() } ?: return null
  return AgentThreadsSourceWorkspaceContext(workspaceId, projectDirectory)
}

private fun createSessionFolderFromPrompt(
  project: Project,
  workspaceContext: AgentThreadsSourceWorkspaceContext,
  promptForCreateRequest: (Project, Boolean) -> CreateSessionFolderRequest?,
  createFolder: (SessionWorkspaceId, String, (SessionFolder) -> Unit) -> Unit,
  sessionFolderAgentProfile: (Project) -> AgentPromptLaunchProfile?,
  openSessionFolderAgent: (AgentThreadsSourceWorkspaceContext, SessionFolder?, AgentPromptLaunchProfile, Project) -> Unit,
  afterCreate: (SessionFolder) -> Unit = {},
) {
  val workspaceId = workspaceContext.workspaceId
  // The profile is resolved before prompting, so the dialog offers the agent option only when a
  // profile exists.
  val profile = sessionFolderAgentProfile(project)
  val request = promptForCreateRequest(project, profile != null)
  if (request == null) {
    return
  }
  val name = request.name
  // A blank name with the agent option skips folder creation and opens the agent with a null
  // folder. A blank name without it does nothing.
  if (name.isBlank()) {
    if (request.createWithAgent) {
      // If the first lookup gave no profile, it is queried once more. If it is still absent, the
      // agent is not opened.
      val profileForAgent = profile ?: sessionFolderAgentProfile(project) ?: return
      openSessionFolderAgent(workspaceContext, null, profileForAgent, project)
    }
    return
  }
  // Work after creation runs in the callback. afterCreate always runs first, and the agent then
  // opens with the created folder.
  createFolder(workspaceId, name) { folder ->
    afterCreate(folder)
    if (request.createWithAgent) {
      val profileForAgent = profile ?: sessionFolderAgentProfile(project) ?: return@createFolder
      openSessionFolderAgent(workspaceContext, folder, profileForAgent, project)
    }
  }
}

private fun showCreateSessionFolderDialog(project: Project, canCreateWithAgent: Boolean): CreateSessionFolderRequest? {
  val dialog = CreateSessionFolderDialog(project, canCreateWithAgent)
  // Cancelling the dialog returns null, which createSessionFolderFromPrompt treats as "do
  // nothing".
  if (!dialog.showAndGet()) {
    return null
  }
  return dialog.createRequest()
}

private fun showRenameSessionFolderDialog(project: Project, currentName: String): String? {
  val title = AgentThreadsBundle.message("toolwindow.session.folder.rename.dialog.title")
  val message = AgentThreadsBundle.message("toolwindow.session.folder.rename.dialog.message")
  return showSessionFolderNameDialog(
    project = project,
    title = title,
    message = message,
    initialValue = currentName,
  )
}

private fun showSessionFolderNameDialog(
  project: Project,
  title: String,
  message: String,
  initialValue: String,
): String? {
  // The validator blocks confirming blank input. Cancelling returns null.
  return Messages.showInputDialog(
    project,
    message,
    title,
    Messages.getQuestionIcon(),
    initialValue,
    NonBlankInputValidator(),
  )
}

private fun showSetSessionFolderMetadataDialog(
  project: Project,
  target: SessionFolderActionTarget,
  canEditWithAgent: Boolean,
): SessionFolderMetadataEdit? {
  val dialog = SessionFolderMetadataDialog(project, target, canEditWithAgent)
  // Metadata is read from the dialog only when it was confirmed with OK.
  return if (dialog.showAndGet()) dialog.metadataEdit() else null
}

private fun initialMetadataRows(
  metadata: Map<String, String>,
): List<SessionFolderMetadataRow> {
  return metadata.map { (key, value) -> SessionFolderMetadataRow(key, value) }
}

private fun SessionFolderActionTarget.toSessionFolder(
  metadata: Map<String, String>,
): SessionFolder {
  // Rebuilds the folder from the action target, with the supplied metadata replacing the target's.
  return SessionFolder(
    folderId = folderId,
    workspaceId = workspaceId,
    name = name,
    status = status,
    metadata = metadata,
    0L,
    0L,
  )
}

private fun JPanel.addMetadataRow(
  row: Int,
  labelText: String,
  component: JComponent,
) {
  val label = JBLabel(labelText)
  // labelFor ties the label to its component, so the label's mnemonic and accessible name refer to
  // that component.
  label.labelFor = component
  add(
    label,
    GridBagConstraints().apply {
      // Each metadata row puts its label in column 0, anchored left, with 8 px of bottom and right
      // spacing.
      gridx = 0
      gridy = row
      anchor = GridBagConstraints.WEST
      insets = JBUI.insets(0, 0, 8, 8)
    },
  )
  add(
    component,
    GridBagConstraints().apply {
      // The component sits in column 1 and takes all the extra horizontal space, so fields stretch
      // with the panel width.
      gridx = 1
      gridy = row
      fill = GridBagConstraints.HORIZONTAL
      weightx = 1.0
      insets = JBUI.insetsBottom(8)
    },
  )
}
