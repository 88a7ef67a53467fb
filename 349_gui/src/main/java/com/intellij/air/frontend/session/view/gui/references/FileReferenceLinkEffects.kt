/*
 * Declares the side effects a file reference link can cause. These are opening a request,
 * revealing a file in the file manager, and showing popups for missing targets or an unavailable
 * session project.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.core.navigation.AirOpenRequest
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.awt.RelativePoint

internal interface FileReferenceLinkEffects {
  suspend fun open(project: Project, request: AirOpenRequest)
  fun openInFileManager(file: VirtualFile)
  fun showMissing(anchor: RelativePoint, name: String)
  fun showSessionProjectUnavailable(anchor: RelativePoint, workspaceId: SessionWorkspaceId)
}
