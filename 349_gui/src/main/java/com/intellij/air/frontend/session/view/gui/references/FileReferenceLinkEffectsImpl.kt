/*
 * Carries out link effects through IDE services. Opening goes to AirFileOpenService, revealing
 * goes to RevealFileAction, and the missing-target and unavailable-project popups appear as
 * balloons at the given anchor.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.core.navigation.AirFileOpenService
import com.intellij.air.frontend.core.navigation.AirOpenRequest
import com.intellij.air.frontend.session.catalog.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.showCodeSpanBalloon
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.ide.actions.RevealFileAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.awt.RelativePoint

internal class FileReferenceLinkEffectsImpl : FileReferenceLinkEffects {
  override suspend fun open(project: Project, request: AirOpenRequest) {
    // The service is looked up per call from the project passed in.
    AirFileOpenService.getInstance(project).open(request)
  }

  override fun openInFileManager(file: VirtualFile) {
    // Directories go to openDirectory as a java.io.File. Other files go to openFile with their NIO
    // path.
    if (file.isDirectory) RevealFileAction.openDirectory(file.toNioPath().toFile()) else RevealFileAction.openFile(file.toNioPath())
  }

  override fun showMissing(anchor: RelativePoint, name: String) {
    // The reference name is inserted into the bundle message shown in the balloon.
    showCodeSpanBalloon(anchor, ThreadGuiBundle.message("popup.content.file.or.directory.not.found", name))
  }

  override fun showSessionProjectUnavailable(anchor: RelativePoint, workspaceId: SessionWorkspaceId) {
    // The workspace id is shown in its legacy backend path form.
    showCodeSpanBalloon(anchor, ThreadGuiBundle.message("popup.content.session.project.unavailable", workspaceId.toLegacyBackendPathString()))
  }
}
