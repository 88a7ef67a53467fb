/*
 * Maps session workspace identities to IntelliJ source projects: it finds an already open project,
 * opens or reuses one, and derives directories for agent launches. One shared router, built from
 * platform services, backs both the lookup and the open-or-reuse path. Path helpers convert to
 * invariant separators and reject two kinds of path: blank ones and ones that
 * AgentSessionsWindowHost.isProjectPath accepts. Lookups through the thread view surface service
 * turn any failure into null.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.launch.resolveAgentProjectDirectory
import com.intellij.air.backend.session.runtime.frame.AgentSessionsWindowHost
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceService
import com.intellij.air.shared.core.isAgentSessionsWindowSync
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.ide.RecentProjectsManagerBase
import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.project.guessProjectDir
import com.intellij.openapi.vfs.toNioPathOrNull
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlin.io.path.invariantSeparatorsPathString
import org.jetbrains.annotations.ApiStatus

/**
 * Each lambda fetches its platform service only when the router invokes it, so no service instance
 * is held by this top-level value.
 */
private val DEFAULT_SOURCE_PROJECT_ROUTER: SourceProjectRouter<Project> = SourceProjectRouter(
  parseNormalizedPath = ::parseAirPathOrNull,
  normalizePath = ::normalizeAirPath,
  getRecentProjectPath = { fileName -> RecentProjectsManagerBase.getInstanceEx().getProjectPath(fileName) },
  allOpenProjects = { ProjectManager.getInstance().openProjects.toList() },
  resolveOpenProjectPath = { project -> resolveOpenProjectIdentityPath(project, RecentProjectsManagerBase.getInstanceEx()) },
  isSameProject = { project, path ->
    // The normalized project base path counts as an identity match, otherwise fall back to ProjectUtil.isSameProject.
    project.basePath?.normalizeAirPath() == path.invariantSeparatorsPathString || runCatching { ProjectUtil.isSameProject(path, project) }.getOrDefault(false)
  },
  openProject = { path, options -> RecentProjectsManagerBase.getInstanceEx().openProject(path, options) },
)

@ApiStatus.Internal
fun findOpenSourceProjectByPath(normalizedPath: String): Project? {
  return DEFAULT_SOURCE_PROJECT_ROUTER.findOpenProject(normalizedPath)
}

@ApiStatus.Internal
fun SessionWorkspaceId.toLegacySourceProjectPath(): String {
  // The raw workspace id value is the path, with no normalization applied here.
  return value
}

@ApiStatus.Internal
fun SessionWorkspaceId.findOpenSourceProject(): Project? {
  return findOpenSourceProjectByPath(toLegacySourceProjectPath())
}

@ApiStatus.Internal
fun AgentThreadsState.openOrLoadedWorkspacePaths(): List<String> {
  return collectOpenOrLoadedWorkspaceIds(this).map(SessionWorkspaceId::toLegacySourceProjectPath)
}

/**
 * The open project's guessed directory wins. The raw workspace id value is returned when no
 * project is open, or when that project yields no directory, such as a sessions window or a blank
 * path.
 */
internal fun SessionWorkspaceId.resolveSourceProjectDirectory(): String {
  val openProject = findOpenSourceProject()
  if (openProject != null) {
    resolveOpenProjectDirectoryPath(openProject)?.let { return it }
  }
  return toLegacySourceProjectPath()
}

@ApiStatus.Internal
fun selectedThreadViewSourceProjectPath(project: Project): String? {
  // Any exception from the surface service or tab lookup becomes null instead of propagating.
  return runCatching {
    AgentThreadViewSurfaceService.getInstance().selectedTab(project)?.workspaceId?.toLegacySourceProjectPath()
  }.getOrNull()
}

@ApiStatus.Internal
fun selectedThreadViewSourceProjectDirectory(project: Project): String? {
  return runCatching {
    AgentThreadViewSurfaceService.getInstance().selectedTab(project)?.projectDirectory?.normalizeAirPath()
  }.getOrNull()
}

@ApiStatus.Internal
fun openableSourceProjectPath(project: Project): String? {
  return normalizeOpenableSourceProjectPath(resolveOpenProjectIdentityPath(project))
}

internal fun resolveOpenProjectDirectoryPath(project: Project): String? {
  // A sessions window project has no source directory of its own, so it resolves to nothing.
  if (project.isAgentSessionsWindowSync()) {
    return null
  }
  return project.guessProjectDir()
    ?.toNioPathOrNull()
    ?.invariantSeparatorsPathString
    ?.normalizeAirPath()
    ?.takeIf(String::isNotBlank)
}

@ApiStatus.Internal
fun normalizeOpenableSourceProjectPath(path: String?): String? {
  val normalizedPath = path?.normalizeAirPath() ?: return null
  val parsedPath = parseAirPathOrNull(normalizedPath)
  // A path that parses is canonicalized, for example "/a/b/../c" becomes "/a/c". If parsing fails,
  // the already normalized string is kept.
  val normalizedCanonicalPath = parsedPath?.normalize()?.invariantSeparatorsPathString ?: normalizedPath
  if (normalizedCanonicalPath.isBlank()) {
    return null
  }
  // Paths belonging to the agent sessions window host are never offered as openable source
  // projects.
  if (AgentSessionsWindowHost.isProjectPath(normalizedCanonicalPath)) {
    return null
  }
  return normalizedCanonicalPath
}

@ApiStatus.Internal
fun agentLaunchProjectDirectory(project: Project?): Path? {
  if (project == null) {
    return null
  }
  return resolveAgentLaunchProjectDirectory(
    openableProjectPath = { openableSourceProjectPath(project) },
    selectedSourceProjectPath = { selectedThreadViewSourceProjectPath(project) },
  )
}

internal fun resolveAgentLaunchProjectDirectory(
  openableProjectPath: () -> String?,
  selectedSourceProjectPath: () -> String?,
): Path? {
  // The project's own openable path is tried first. The selected tab's workspace path is consulted
  // only when that is null, and it passes through the same normalization and rejection rules.
  val sourceProjectPath = openableProjectPath() ?: normalizeOpenableSourceProjectPath(selectedSourceProjectPath()) ?: return null
  // A directory that the launch resolver returns but that cannot be parsed also yields null.
  return resolveAgentProjectDirectory(sourceProjectPath)?.let(::parseAirPathOrNull)
}

suspend fun openOrReuseSourceProjectByPath(normalizedPath: String): Project? {
  try {
    return DEFAULT_SOURCE_PROJECT_ROUTER.openOrReuseProject(normalizedPath)
  }
  catch (e: CancellationException) {
    throw e
  }
  catch (t: Throwable) {
    LOG.warn("Failed to open source project at $normalizedPath", t)
    return null
  }
}

/**
 * The logger is registered under the SourceProjectRouter class rather than this file.
 */
private val LOG: Logger = Logger.getInstance(SourceProjectRouter::class.java)
