/*
 * Opens the given request through the project's file-open service, suspending until the service's
 * open call returns.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.core.navigation.AirFileOpenService
import com.intellij.air.frontend.core.navigation.AirOpenRequest
import com.intellij.openapi.project.Project

private suspend fun openInEditor(project: Project, request: AirOpenRequest) {
    val service = AirFileOpenService.getInstance(project)
    service.open(request)
}
