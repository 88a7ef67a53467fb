/*
 * Holds one catalogue service and returns that same instance on every call.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.runtime.service.AgentThreadProjectCatalogService

private class ProjectCatalogSupplier(
  private val projectCatalog: AgentThreadProjectCatalogService,
) {
  suspend operator fun invoke(): AgentThreadProjectCatalogService = projectCatalog

}
