package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import com.intellij.ide.vfs.VirtualFileId
import com.intellij.platform.project.ProjectId

/** The API call lambda for `findIgnoredFile`. */
internal fun findIgnoredFileCall(
    treePath: String,
    filePath: String,
): suspend (AgentThreadsToolWindowModelApi, ProjectId) -> VirtualFileId =
    { api, projectId -> api.findIgnoredFile(projectId, treePath, filePath) }
