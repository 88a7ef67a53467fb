/*
 * Reads the stored restore data for a draft surface from the application-level draft service,
 * which is obtained with a suspending lookup rather than a blocking one.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.thread.view.AgentNewSessionDraftRestoreData
import com.intellij.air.thread.view.AgentNewSessionDraftService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project

/**
 * Returns the result of readRestoreData as is, with no extra handling.
 */
internal suspend fun readDraftRestoreData(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
): AgentNewSessionDraftRestoreData =
  (ApplicationManager.getApplication() as ComponentManagerEx)
    .getServiceAsync(AgentNewSessionDraftService::class.java)
    .readRestoreData(project, surfaceKey)
