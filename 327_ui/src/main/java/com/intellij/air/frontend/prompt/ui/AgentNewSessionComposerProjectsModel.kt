/*
 * Exposes a Project through a StateFlow, which always holds a current value.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.StateFlow

internal interface AgentNewSessionComposerProjectsModel {
  val project: StateFlow<Project>
}
