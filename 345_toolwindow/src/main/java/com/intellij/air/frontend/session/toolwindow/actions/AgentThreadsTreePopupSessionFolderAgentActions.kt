/*
 * Starts agent threads for session folders. A launch profile is picked from the agent picker
 * state, narrowed to routes that can use session folder tools. Each entry point builds a prompt
 * text and passes it, with the workspace id, project directory and profile, to the
 * AgentSessionFolderOperations service's createSessionFolderAgentThread. The create path uses a
 * continue-or-start prompt and accepts a null folder. The metadata path requires a folder and
 * describes its current metadata.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.core.agentCatalogSnapshot
import com.intellij.air.frontend.launch.AgentSessionPickerState
import com.intellij.air.frontend.launch.AgentSessionRouteItem
import com.intellij.air.frontend.launch.agentSessionPickerState
import com.intellij.air.frontend.launch.preset.AgentSessionPickStateService
import com.intellij.air.frontend.launch.scopedTo
import com.intellij.air.frontend.session.state.SessionFolder
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.state.rpc.AgentSessionFolderOperations
import com.intellij.air.frontend.session.toolwindow.service.AgentThreadsSourceWorkspaceContext
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.isAcpCatalogAgentId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlin.text.trimIndent

/**
 * Callers treat a null result as "no agent can be offered for session folders".
 */
internal fun resolveSessionFolderAgentQuickStartProfile(project: Project): AgentPromptLaunchProfile? =
  resolveSessionFolderAgentPickerState(project).quickStartProfile

internal fun createSessionFolderAgentViaService(
  workspaceContext: AgentThreadsSourceWorkspaceContext,
  profile: AgentPromptLaunchProfile,
  project: Project,
  entryPoint: AgentEntryPoint,
  folder: SessionFolder?,
) {
  val workspaceId = workspaceContext.workspaceId
  val workspacePath = workspaceId.toLegacyBackendPathString()
  val projectDirectory = workspaceContext.projectDirectory
  // With a null folder, the prompt asks the agent to create the folder. Otherwise it tells the
  // agent the thread is already in that folder.
  val prompt = buildSessionFolderAgentPrompt(workspacePath, folder)
  // The discriminator depends only on the folder id. Launches for the same folder share a key, and
  // so do all launches without a folder ("session-folder-agent:new").
  getSessionFolderAgentOperations().createSessionFolderAgentThread(
    sessionWorkspaceId = workspaceId,
    projectDirectory = projectDirectory,
    profile = profile,
    project = project,
    entryPoint = entryPoint,
    folder = folder,
    prompt = prompt,
    singleFlightDiscriminator = "session-folder-agent:${folder?.id?.value ?: "new"}",
  )
}

internal fun editSessionFolderMetadataWithAgentViaService(
  workspaceContext: AgentThreadsSourceWorkspaceContext,
  profile: AgentPromptLaunchProfile,
  project: Project,
  entryPoint: AgentEntryPoint,
  folder: SessionFolder,
) {
  val workspaceId = workspaceContext.workspaceId
  // The "session-folder-metadata-agent:" prefix keeps this key apart from the create/continue key
  // for the same folder id.
  getSessionFolderAgentOperations().createSessionFolderAgentThread(
    sessionWorkspaceId = workspaceId,
    projectDirectory = workspaceContext.projectDirectory,
    profile = profile,
    project = project,
    entryPoint = entryPoint,
    folder = folder,
    prompt = buildEditSessionFolderMetadataAgentPrompt(workspaceId.toLegacyBackendPathString(), folder),
    singleFlightDiscriminator = "session-folder-metadata-agent:${folder.id.value}",
  )
}

private fun resolveSessionFolderAgentPickerState(project: Project): AgentSessionPickerState {
  // This is false for an empty catalog, and false when only non-ACP agents report session folder
  // tool support.
  val acpToolsAvailable = agentCatalogSnapshot().agents.any {
    it.agentId.isAcpCatalogAgentId() && it.launchCapabilities.supportsSessionFolderTools
  }
  val baseState = agentSessionPickerState(project)
  // A picker item with no routeItem compares null == true, which is false, so the predicate drops
  // it.
  return baseState.scopedTo(
    service<AgentSessionPickStateService>().sessionFolderPick(),
    predicate = { it.routeItem?.supportsSessionFolderTools(acpToolsAvailable) == true },
  )
}

// Native routes get session folder tools only when some ACP catalog agent provides them.
private fun AgentSessionRouteItem.supportsSessionFolderTools(acpToolsAvailable: Boolean): Boolean =
  if (route.interactionSurfaceId == AgentThreadInteractionSurfaces.NATIVE) {
    acpToolsAvailable
  }
  else {
    // Non-native routes rely only on their own bridge's capability flag, whatever the ACP catalog
    // holds.
    menuItem.bridge.launchCapabilities.supportsSessionFolderTools
  }

private fun getSessionFolderAgentOperations(): AgentSessionFolderOperations {
  // The service type is inferred from the declared return type.
  return service()
}

/**
 * Each branch's raw string has its own indentation. trimIndent removes the common leading
 * whitespace, so both produce left-aligned text.
 */
internal fun buildSessionFolderAgentPrompt(path: String, folder: SessionFolder?): String =
  if (folder != null) {
    """
      Continue this Air session folder.

      Project path: $path
      Session folder name: ${folder.name}

      The IDE has already assigned this thread to the session folder. If the work needs issue tracker association, use session folder metadata key "issue".
      Ask for any missing task details, then proceed with the task.
    """.trimIndent()
  }
  else {
    """
    Start an Air session folder workflow for this project.

    Project path: $path

    When you know the session folder name, call the air_create_session_folder tool. If the user mentions an issue tracker id, store it in metadata key "issue".
    If the task details are missing, ask one concise follow-up before creating the folder.
  """.trimIndent()
  }

/**
 * The formatted metadata is spliced into an indented raw string. Replacing each "\n" with "\n    "
 * gives continuation lines the same four-space indent as the first line, so trimIndent strips them
 * evenly. For example, {issue=X-1, review=""} becomes "- issue: X-1" and "- review: (empty)" on
 * separate, aligned lines.
 */
internal fun buildEditSessionFolderMetadataAgentPrompt(path: String, folder: SessionFolder): String =
  """
    Edit this Air session folder's metadata with the user.

    Project path: $path
    Session folder name: ${folder.name}

    Current metadata:
    ${folder.metadata.formatMetadataForPrompt().replace("\n", "\n    ")}

    The IDE has already assigned this thread to the session folder. Use air_get_current_session_folder to inspect the current folder if needed.
    Use air_set_session_folder_metadata and air_delete_session_folder_metadata for requested metadata changes. Conventional keys are "issue" and "review".
    Ask one concise follow-up if the requested metadata change is unclear.
  """.trimIndent()

/**
 * An empty map prints "(none)", and an empty value prints "(empty)". Lines follow the map's
 * iteration order.
 */
private fun Map<String, String>.formatMetadataForPrompt(): String {
  if (isEmpty()) {
    return "(none)"
  }
  return entries.joinToString(separator = "\n") { (key, value) ->
    val displayValue = value.ifEmpty { "(empty)" }
    "- $key: $displayValue"
  }
}
