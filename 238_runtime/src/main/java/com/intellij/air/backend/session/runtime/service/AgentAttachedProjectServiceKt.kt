/*
 * Cleans up a list of attached-project records before use: paths are normalized, blank and
 * repeated paths are dropped, and each kept record gets a project directory. The converter maps a
 * record to the AttachedProject type field by field.
 */
@file:JvmName("AgentAttachedProjectServiceKt")

package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.launch.resolveAgentProjectDirectory
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.diagnostic.Logger
import java.lang.invoke.MethodHandles

private val LOG = Logger.getInstance(MethodHandles.lookup().lookupClass())

internal fun AgentAttachedProjectService.AttachedProjectState.toAttachedProject():
  AgentAttachedProjectService.AttachedProject {
  return AgentAttachedProjectService.AttachedProject(path, projectDirectory)
}

fun normalizeAttachedProjectStates(
  attachedProjects: List<AgentAttachedProjectService.AttachedProjectState>,
): List<AgentAttachedProjectService.AttachedProjectState> {
  val seenPaths = LinkedHashSet<String>()
  // Order is kept and the first record for a normalized path wins; later duplicates are discarded,
  // even when their project directory differs.
  return attachedProjects.mapNotNull { attached ->
    val normalizedPath = normalizeAirPath(attached.path).takeIf { it.isNotBlank() } ?: return@mapNotNull null
    if (!seenPaths.add(normalizedPath)) {
      return@mapNotNull null
    }
    // A blank project directory counts as missing, so the directory is resolved from the
    // normalized path instead.
    val projectPath = attached.projectDirectory?.takeIf { it.isNotBlank() }
      ?.let { normalizeAirPath(it) }
      ?: resolveAgentProjectDirectory(normalizedPath)
    AgentAttachedProjectService.AttachedProjectState(
      path = normalizedPath,
      projectDirectory = projectPath,
    )
  }
}
