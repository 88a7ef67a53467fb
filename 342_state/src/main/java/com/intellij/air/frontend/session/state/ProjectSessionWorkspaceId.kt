/*
 * Derives the Air session workspace id for a project from its identity path. It returns null when
 * the project is an agent sessions window, when no path is found, or when path resolution throws
 * one of the three caught exceptions, which are logged as warnings.
 */
package com.intellij.air.frontend.session.state

import com.intellij.air.frontend.core.toBackendPathString
import com.intellij.air.frontend.session.state.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.shared.core.isAgentSessionsWindowSync
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.path.EelPathException
import com.intellij.platform.eel.provider.getRemoteProjectBaseNioPath
import com.intellij.platform.eel.provider.getRemoteProjectIdentityNioPath

import java.util.NoSuchElementException

import org.jetbrains.annotations.ApiStatus

private val LOG = Logger.getInstance(Project::class.java)

@ApiStatus.Internal
fun Project.sessionWorkspaceIdOrNull(): SessionWorkspaceId? {
  // Projects for which isAgentSessionsWindowSync is true get no workspace id and skip the path
  // lookup entirely.
  if (isAgentSessionsWindowSync(this)) return null
  val projectIdentityPath = try {
    val projectPath = try {
      getRemoteProjectIdentityNioPath(this)
    }
    catch (_: NoSuchMethodError) {
      getRemoteProjectBaseNioPath(this)
    }
    projectPath?.toBackendPathString()
  }
  catch (e: EelPathException) {
    LOG.warn("Failed to resolve Air session workspace identity for $this", e)
    null
  }
  catch (e: IllegalArgumentException) {
    LOG.warn("Failed to resolve Air session workspace identity for $this", e)
    null
  }
  catch (e: NoSuchElementException) {
    LOG.warn("Failed to resolve Air session workspace identity for $this", e)
    null
  }
  // A null path, whether from the lookup or from a caught failure, yields null without any
  // conversion.
  return projectIdentityPath?.toBackendSessionWorkspaceIdOrNull()
}
