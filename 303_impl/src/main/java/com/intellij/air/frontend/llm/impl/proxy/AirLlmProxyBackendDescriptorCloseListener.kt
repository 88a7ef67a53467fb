/*
 * Forwards each project-close event to the shared descriptor state so it can choose a replacement
 * descriptor.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectCloseListener

internal class AirLlmProxyBackendDescriptorCloseListener : ProjectCloseListener {
  override fun projectClosed(project: Project) {
    AirLlmProxyBackendDescriptorState.instance.projectClosed(project)
  }
}
