/*
 * Supplies the current bootstrap hint for a project; being a fun interface, a lambda can implement
 * it.
 */
package com.intellij.air.session.view.bootstrap.api

import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun interface AgentThreadViewSurfaceBootstrapHintProvider {
  fun currentHint(project: Project): AgentThreadViewSurfaceBootstrapHint
}
