/*
 * Tracks which Eel descriptor the proxy backend targets. The flow starts from the first open,
 * non-disposed project, is overwritten by each newly opened project, and is recomputed on close
 * through descriptorAfterClose.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.getEelDescriptor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class AirLlmProxyBackendDescriptorStateImpl : AirLlmProxyBackendDescriptorState {
  private val mutableDescriptor = MutableStateFlow(openDescriptor())

  override val descriptor: StateFlow<EelDescriptor?> = mutableDescriptor.asStateFlow()

  override fun projectOpened(project: Project) {
    mutableDescriptor.value = project.getEelDescriptor()
  }

  override fun projectClosed(project: Project) {
    // The closing project is excluded by identity so it cannot be chosen again; if no other
    // project is open, a local descriptor stays and a remote one becomes null.
    mutableDescriptor.value = descriptorAfterClose(mutableDescriptor.value, openDescriptor(excludedProject = project))
  }

  private fun openDescriptor(excludedProject: Project? = null): EelDescriptor? =
    ProjectManager.getInstance().openProjects.firstOrNull { project ->
      project !== excludedProject && !project.isDisposed
    }?.getEelDescriptor()
}
