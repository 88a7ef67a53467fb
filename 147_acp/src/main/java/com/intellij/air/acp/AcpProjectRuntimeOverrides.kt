/*
 * Resolves an ACP catalog entry into a start configuration for a project. The path-based entry
 * point looks up the project for a directory, resolves with empty runtime overrides, then may
 * replace the ACP arguments with path-expanded launch arguments. The project-based resolver
 * chooses how overrides apply by entry kind and origin.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentOrigin
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.api.AcpRuntimeOverrideAwareCatalogEntry
import com.intellij.air.acp.api.AcpRuntimeOverrides
import com.intellij.air.acp.runtime.config.AcpConfigurationLoader
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project

import java.nio.file.Path

private object AcpProjectRuntimeOverridesLogCategory

private val LOG = logger<AcpProjectRuntimeOverridesLogCategory>()

internal suspend fun resolveAcpStartConfig(
  entry: AcpCatalogEntry,
  projectDir: Path,
  /**
   * Launch arguments carried by the start request. When present, they replace the resolved
   * config's ACP arguments wholesale.
   */
  acpLaunchArguments: List<String>? = null,
): AcpAgentStartConfig? {
  // Returns null when no project matches projectDir, so callers must handle a missing config.
  val project = AcpStartConfigProjects.getInstance().forCwd(projectDir) ?: return null
  return resolveAcpStartConfig(
    entry = entry,
    project = project,
    runtimeOverrides = AcpRuntimeOverrides.EMPTY,
  ).withAcpLaunchArguments(acpLaunchArguments)
}

internal fun AcpAgentStartConfig.withAcpLaunchArguments(
  acpLaunchArguments: List<String>?,
): AcpAgentStartConfig =
  if (acpLaunchArguments == null) {
    // Only null keeps the resolved arguments; an empty list still replaces them all with none.
    this
  }
  else {
    val arguments = acpLaunchArguments
    LOG.info(
      "Replacing ${acpArgs.size} ACP argument(s) of '$command' with ${arguments.size} launch argument(s)"
    )
    // Each launch argument goes through the configuration loader's path expansion.
    withAcpArgs(arguments.map { AcpConfigurationLoader.expandPath(it) })
  }

/**
 * Override-aware entries receive the overrides themselves and apply them during their own
 * resolution.
 */
internal suspend fun resolveAcpStartConfig(
  entry: AcpCatalogEntry,
  project: Project,
  runtimeOverrides: AcpRuntimeOverrides,
): AcpAgentStartConfig =
  when (entry) {
    is AcpRuntimeOverrideAwareCatalogEntry -> entry.resolveStartConfig(project, runtimeOverrides)
    else -> when (entry.origin) {
      // Externally registered entries ignore runtimeOverrides entirely, while all other entries
      // get them applied to the resolved config.
      AcpAgentOrigin.EXTERNAL_REGISTRY -> entry.resolveStartConfig(project)
      else -> runtimeOverrides.applyTo(entry.resolveStartConfig(project))
    }
  }
