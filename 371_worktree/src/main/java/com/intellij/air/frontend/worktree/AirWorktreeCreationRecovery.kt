/*
 * Restores a saved composer through a launch presentation handle that may not exist yet.
 * restoreComposer starts the work in the scope and returns a Deferred at once; it yields false
 * when the presentation resolves to null.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceLaunchPresentationHandle
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project

import javax.swing.JComponent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class AirWorktreeCreationRecovery(
  private val scope: CoroutineScope,
  private val presentation: Deferred<AgentPromptWorkspaceLaunchPresentationHandle?>,
) {
  /**
   * Takes the scope from the project's per-instance coroutine scope for this class, so the work is
   * tied to that project; the cast throws if the project is not a ComponentManagerEx.
   */
  constructor(
    project: Project,
    presentation: Deferred<AgentPromptWorkspaceLaunchPresentationHandle?>,
  ) : this(
    scope = (project as ComponentManagerEx).instanceCoroutineScope(AirWorktreeCreationRecovery::class.java),
    presentation = presentation,
  )

  fun restoreComposer(banner: JComponent? = null): Deferred<Boolean> = scope.async {
    restoreSavedComposer(banner)
  }

  private suspend fun restoreSavedComposer(banner: JComponent? = null): Boolean {
    val handle = presentation.await() ?: return false
    return handle.restoreComposerSafely(banner)
  }
}
