/*
 * Wraps the project catalog service's project collection as a callable object, forwarding the call
 * and its result unchanged.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.model.ProjectEntry

private class CollectProjects(private val receiver: AgentThreadProjectCatalogService) {
  suspend fun invoke(): List<ProjectEntry> {
    return receiver.collectProjects()
  }
}
