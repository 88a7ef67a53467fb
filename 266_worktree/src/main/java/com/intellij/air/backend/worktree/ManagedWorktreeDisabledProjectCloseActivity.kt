/*
 * When the worktree feature is disabled, closes any opened project whose base path lies inside a
 * managed workspace. The optional suspend lambdas replace the service lookups and the close call.
 * A missing lambda, or one that returns null, falls back to the service.
 */
package com.intellij.air.backend.worktree

import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

internal class ManagedWorktreeDisabledProjectCloseActivity(
  private val featureState: (suspend () -> AirWorktreeFeatureState?)? = null,
  private val identities: (suspend () -> ManagedWorktreeIdentityService?)? = null,
  private val closeProject: (suspend (Project) -> Unit)? = null,
) : ProjectActivity {
  override suspend fun execute(project: Project) {
    val state = featureState?.invoke() ?: serviceAsync<AirWorktreeFeatureState>()
    if (state.isEnabled()) return
    val path = project.basePath ?: return
    val service = identities?.invoke() ?: serviceAsync<ManagedWorktreeIdentityService>()
    if (!service.owns(path)) return
    // A supplied closeProject replaces the activation manager's close and ends execution.
    closeProject?.let { it(project); return }
    serviceAsync<ManagedWorktreeActivationManager>().closeDisabledProject(project)
  }
}
