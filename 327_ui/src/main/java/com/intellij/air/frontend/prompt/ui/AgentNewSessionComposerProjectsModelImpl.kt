/*
 * Holds one observable current project for the new-session composer, starting from the last
 * focused frame's project, else the first open one. Each frame activation swaps in that frame's
 * project. When the held project starts closing, another open project replaces it, or null if none
 * is left. Both listeners share one bus connection that lasts as long as the given scope.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.ide.FrameStateListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectCloseListener
import com.intellij.openapi.wm.IdeFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AgentNewSessionComposerProjectsModelImpl(scope: CoroutineScope) : AgentNewSessionComposerProjectsModel {
  private val mutableProject: MutableStateFlow<Project?>

  init {
    mutableProject = MutableStateFlow(lastFocusedProject() ?: openProjects().firstOrNull())
    val connection = ApplicationManager.getApplication().messageBus.connect(scope)
    connection.subscribe(
      FrameStateListener.TOPIC,
      object : FrameStateListener {
        override fun onFrameActivated(frame: IdeFrame) {
          // Frames with no project, or a disposed one, leave the held value as it is.
          val project = frame.project?.takeIf { !it.isDisposed } ?: return
          mutableProject.value = project
        }
      },
    )
    connection.subscribe(
      ProjectCloseListener.TOPIC,
      object : ProjectCloseListener {
        override fun projectClosing(project: Project) {
          // The compare-and-set loop of update keeps a concurrent activation from being
          // overwritten by a stale value.
          mutableProject.update { currentProject ->
            if (currentProject !== project) {
              return@update currentProject
            }
            // The held project is closing: switch to another open project, if any
            openProjects().firstOrNull { it !== project }
          }
        }
      },
    )
  }

  override val project: StateFlow<Project?> = mutableProject.asStateFlow()
}
