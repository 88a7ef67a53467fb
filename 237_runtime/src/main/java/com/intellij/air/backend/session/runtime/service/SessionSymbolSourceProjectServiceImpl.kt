/*
 * Looks up the open project for a workspace and returns that result unchanged, logging at info
 * level only when the lookup finds none, so callers still receive the null.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project

internal class SessionSymbolSourceProjectServiceImpl : SessionSymbolSourceProjectService {

  override fun sourceProject(workspaceId: SessionWorkspaceId): Project? {
    val sourceProject = findOpenSourceProject(workspaceId)
    if (sourceProject == null) {
      LOG.info("No open project presents $workspaceId, so its symbol links have no index to search")
    }
    return sourceProject
  }
}

private val LOG: Logger = logger<SessionSymbolSourceProjectServiceImpl>()
