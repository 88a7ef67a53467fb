@file:JvmName("AcpMcpServerProviderKt")

package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.findOpenSourceProject
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

/**
 * Re-homes a workspace folder to the live [Project] it belongs to.
 *
 * - If an open source project exists for [projectDir] itself, return that project.
 * - Otherwise fall back via [AgentThreadsStateStore.findOwningProjectPath] to locate a recorded
 *   owning path and return the open [Project] for that path, if any.
 * - Otherwise return `null`.
 */
fun resolveMcpSourceProject(projectDir: Path): Project? {
  // Both lookups use the path's string form exactly as given; it is not normalized here.
  val projectDirPath = projectDir.toString()
  findOpenSourceProject(projectDirPath)?.let { return it }
  val stateStore = ApplicationManager.getApplication().service<AgentThreadsStateStore>()
  return stateStore.findOwningProjectPath(projectDirPath)?.let { findOpenSourceProject(it) }
}

@ApiStatus.Internal
fun hasExplicitAcpSessionFolderConsent(ref: SessionRef): Boolean {
  // getServiceIfCreated never instantiates the manager, so before it exists no consent is reported
  // and the result is false.
  val service = ApplicationManager.getApplication().getServiceIfCreated(AcpSessionManager::class.java)
  return service?.hasExplicitSessionFolderConsent(ref) == true
}
