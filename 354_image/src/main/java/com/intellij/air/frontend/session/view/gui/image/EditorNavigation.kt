package com.intellij.air.frontend.session.view.gui.image

import com.intellij.air.frontend.core.AirNavigationScope
import com.intellij.air.frontend.core.navigation.AirFileOpenService
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.core.navigation.AirOpenTarget
import com.intellij.air.frontend.core.navigation.AirViewChoice
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt

import javax.swing.JComponent

import org.jetbrains.annotations.ApiStatus

/**
 * Opens a file in the editor through the navigation service, from code that holds only the file
 * rather than a request.
 */
@ApiStatus.Internal
internal object EditorNavigation {
  @RequiresEdt
  fun open(owner: JComponent, file: VirtualFile) {
    // A soft assertion reports a call off the event thread but still proceeds.
    ThreadingAssertions.softAssertEventDispatchThread()
    // Without a project in the component's context, or with a disposed one, nothing opens and
    // nothing is reported.
    val project = DataManager.getInstance().getDataContext(owner).getData(CommonDataKeys.PROJECT)
                    ?.takeIf { !it.isDisposed }
                  ?: return
    // The gesture is captured with no input event.
    open(project, file, AirOpenGesture.capture(null, owner))
  }

  /** Project-scoped overload for callers that already resolved the project and gesture. */
  fun open(project: Project, file: VirtualFile, gesture: AirOpenGesture) {
    // Opens the source view at no particular position and takes focus.
    val request = gesture.request(AirOpenTarget.File(file, null), AirViewChoice.SOURCE, requestFocus = true)
    // The open runs in the navigation scope, so this returns before the file is shown.
    project.service<AirNavigationScope>().launch { AirFileOpenService.getInstance(project).open(request) }
  }
}
