/*
 * Immutable catalog record for one project path with an optional loading project, display name,
 * restore addresses and repository hint paths.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.openapi.project.Project

import org.jetbrains.annotations.ApiStatus

/**
 * projectDirectory defaults to path unless null is passed explicitly.
 */
@ApiStatus.Internal
data class AgentSessionProjectCatalogEntry(
  val path: String,
  val projectDirectory: String? = path,
  val loadingProject: Project? = null,
  val sessionRestoreSeeds: List<AgentSessionAddress> = emptyList(),
  val repositoryHintPaths: List<String> = emptyList(),
  val displayName: String? = null,
)
