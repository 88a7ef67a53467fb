/*
 * Ties a project id to an action timestamp: the id travels in a ProjectTimestampModel, and getData
 * turns it back into the Project of the current client session on each call.
 */
package com.jetbrains.rdserver.actions.timestamps

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.ide.model.ProjectTimestampModel
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.client.getProjectSession
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.actions.ActionTimestampKey

class ProjectTimestamp(val projectId: RdProjectId) : ActionTimestamp<ProjectTimestampModel>(
  NAME,
  ProjectTimestampModel(projectId),
) {

  override fun getData(): Project? {
    // If the current session has no project session for this id, the safe call yields null.
    val projectSession = ClientSessionsUtil.getCurrentSession(application).getProjectSession(projectId)
    return projectSession?.project
  }

  companion object {
    /**
     * The key reuses the name of CommonDataKeys.PROJECT.
     */
    val NAME: ActionTimestampKey<ProjectTimestamp, ProjectTimestampModel> =
      ActionTimestampKey(CommonDataKeys.PROJECT.name)
  }
}
