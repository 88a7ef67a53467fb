/*
 * Tracks the current and host Air agent environment descriptors as state flows, updated from
 * project open and close events. The init block subscribes a ProjectEvents listener on the
 * application message bus, with the connection tied to the given scope, and then seeds both flows.
 * After that, each open or close event recomputes the current descriptor and refreshes the host
 * descriptor from airAgentEnvironment().
 */
package com.intellij.air.frontend.loopback.proxy

import com.intellij.air.shared.core.agentMachineFollowsProject
import com.intellij.air.shared.core.airAgentEnvironment
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.getEelDescriptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class AirLoopbackProxyBackendDescriptorStateImpl(cs: CoroutineScope) : AirLoopbackProxyBackendDescriptorState {

  private val mutableDescriptor = MutableStateFlow<EelDescriptor?>(null)
  private val mutableHostDescriptor = MutableStateFlow<EelDescriptor?>(null)
  override val descriptor: StateFlow<EelDescriptor?> = mutableDescriptor.asStateFlow()
  override val hostDescriptor: StateFlow<EelDescriptor?> = mutableHostDescriptor.asStateFlow()

  init {
    ApplicationManager.getApplication().messageBus.connect(cs).subscribe(ProjectManager.TOPIC, ProjectEvents(this))

    // When agentMachineFollowsProject() holds, the seed is airAgentEnvironment(); otherwise it is
    // the last open, non-disposed project's descriptor, or null when no project is open.
    mutableDescriptor.value = if (agentMachineFollowsProject()) airAgentEnvironment() else lastOpenDescriptor()
    mutableHostDescriptor.value = airAgentEnvironment()
  }

  fun projectOpened(project: Project) {
    // The newly opened project becomes the current context.
    mutableDescriptor.value = airAgentEnvironment(project)
    mutableHostDescriptor.value = airAgentEnvironment()
  }

  fun projectClosed(project: Project) {
    // The replacement candidate is the first remaining open project's descriptor, or null if none
    // remains; the closing project is filtered out so it is never picked.
    val next = if (agentMachineFollowsProject()) {
      airAgentEnvironment()
    }
    else {
      descriptorAfterClose(mutableDescriptor.value, openProjects(excluding = project).firstOrNull()?.getEelDescriptor())
    }
    mutableDescriptor.value = next
    mutableHostDescriptor.value = airAgentEnvironment()
  }

  private fun lastOpenDescriptor(): EelDescriptor? = openProjects(excluding = null).lastOrNull()?.getEelDescriptor()

  /**
   * Projects are compared by identity; excluding = null removes nothing, and disposed projects are
   * always dropped.
   */
  private fun openProjects(excluding: Project?): List<Project> =
    ProjectManager.getInstance().openProjects.filter { it !== excluding && !it.isDisposed }
}
