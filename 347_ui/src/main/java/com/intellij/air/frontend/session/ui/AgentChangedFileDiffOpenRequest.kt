/*
 * Bundles what a diff viewer needs to open one changed file of an agent thread. Every path goes
 * through normalizeAirPath, so the selected path, the sibling list and the attribution map all use
 * the same key form.
 */
package com.intellij.air.frontend.session.ui

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.threads.model.AgentSessionChangedFile
import com.intellij.air.shared.threads.model.hasAgentAttribution

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentChangedFileDiffOpenRequest(
  val projectPath: String,
  val agentId: String,
  val launchTargetId: String,
  val threadId: String,
  val selectedPath: String,
  val siblingPaths: List<String>,
  val attributedFiles: Map<String, AgentSessionChangedFile>,
) {
  companion object {
    fun of(
      projectPath: String,
      agentId: String,
      launchTargetId: String,
      threadId: String,
      selectedFile: AgentSessionChangedFile,
      contextFiles: List<AgentSessionChangedFile>,
    ): AgentChangedFileDiffOpenRequest {
      // Context entries that normalize to the same path keep only their first occurrence, in list
      // order. For example, selected b with context a, a, c has no match and yields siblings b
      // alone, while context a, b, b yields a, b.
      val selectedPath = normalizeAirPath(selectedFile.path)
      // Use the context files only if they contain the selected file; otherwise show the selected file alone.
      val files = contextFiles
        .distinctBy { normalizeAirPath(it.path) }
        .takeIf { files -> files.any { file -> normalizeAirPath(file.path) == selectedPath } }
        ?: listOf(selectedFile)
      // Only files with agent attribution enter the map, so a sibling path can have no entry in
      // it.
      return AgentChangedFileDiffOpenRequest(
        projectPath = normalizeAirPath(projectPath),
        agentId = agentId,
        launchTargetId = launchTargetId,
        threadId = threadId,
        selectedPath = selectedPath,
        siblingPaths = files.map { file -> normalizeAirPath(file.path) },
        attributedFiles = files
          .filter { file -> file.hasAgentAttribution }
          .associateBy { file -> normalizeAirPath(file.path) },
      )
    }
  }
}
