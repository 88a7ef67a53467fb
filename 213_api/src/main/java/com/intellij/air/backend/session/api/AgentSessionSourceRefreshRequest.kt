/*
 * Bundles the inputs of one refresh: paths, optional thread ids, the update event, a
 * path-to-directory map and an optional project; helper methods resolve directories and the live
 * project.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionSourceRefreshRequest(
  @JvmField val paths: List<String>,
  @JvmField val threadIds: Set<String> = emptySet(),
  @JvmField val updateEvent: AgentSessionSourceUpdateEvent,
  @JvmField val projectDirectoriesByPath: Map<String, String> = emptyMap(),
  val project: Project? = null,
) {
  val isThreadScoped: Boolean
    get() = threadIds.isNotEmpty()

  fun projectDirectoryFor(path: String): String? {
    // Lookup uses the normalized path as key, so the map needs normalized keys.
    return normalizedAgentSessionProjectDirectory(projectDirectoriesByPath[normalizeAirPath(path)])
  }

  fun providerProjectDirectoryFor(path: String): String {
    // Unmapped paths fall back to themselves.
    return projectDirectoryFor(path) ?: path
  }

  fun openProject(): Project? {
    return project?.takeUnless(Project::isDisposed)
  }

  fun providerProjectDirectories(): List<String> {
    return paths.map(::providerProjectDirectoryFor)
  }
}
