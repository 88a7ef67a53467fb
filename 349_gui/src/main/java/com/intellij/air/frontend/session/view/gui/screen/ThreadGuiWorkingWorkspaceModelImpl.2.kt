package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.prompt.ui.AgentPromptSourceProjectResolverService
import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.openapi.project.Project

/**
 * Resolves the project a thread's workspace resources target.
 *
 * The workspace id is tried first; the project directory is the fallback when the workspace id
 * resolves to no project.
 */
internal fun threadSourceProject(
  ref: ThreadGuiRef,
  projectResolver: AgentPromptSourceProjectResolverService,
): Project? = projectResolver.resolve(ref.sessionWorkspaceId.value)
             ?: projectResolver.resolve(ref.projectDirectory)

/**
 * The directory the session reports as its working directory, with the panel directory as the
 * fallback for sessions whose metadata carries no non-blank directory.
 */
internal fun threadSessionDirectory(metadata: ThreadGuiSessionMetadata, ref: ThreadGuiRef): String =
  metadata.cwd?.takeIf { it.isNotBlank() } ?: ref.projectDirectory
