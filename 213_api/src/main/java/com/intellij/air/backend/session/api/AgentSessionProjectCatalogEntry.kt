/*
 * Describes one project entry for the session catalog. projectDirectory defaults to path, but a
 * caller may pass another value or null.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionProjectCatalogEntry(
  val path: String,
  val projectDirectory: String? = path,
  val loadingProject: Project? = null,
  val sessionRestoreSeeds: List<AgentSessionAddress> = emptyList(),
)
