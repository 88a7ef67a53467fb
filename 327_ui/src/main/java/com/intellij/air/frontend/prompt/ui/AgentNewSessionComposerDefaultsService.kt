/*
 * Contract for getting a composer defaults model for a given project.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.project.Project

internal interface AgentNewSessionComposerDefaultsService {
  fun defaultsOf(project: Project): AgentNewSessionComposerDefaultsModel
}
