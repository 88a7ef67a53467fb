/*
 * Describes where an opened link should land: a given editor window, a split beside it, or a
 * raised IDE frame.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.openapi.fileEditor.impl.EditorWindow
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.IdeFrame
import com.intellij.openapi.wm.WindowManager

internal data class LinkOpenTarget(
  val window: EditorWindow?,
  val split: Boolean = false,
  val raisedFrame: IdeFrame? = null,
  val raisesInactiveApp: Boolean = true,
) {
  /**
   * True only when there is no window, no split and no frame to raise, so placement is left to the
   * platform.
   */
  val isPlatformDefault: Boolean
    get() = window == null && !split && raisedFrame == null

  companion object {
    val CurrentFrame: LinkOpenTarget = LinkOpenTarget(window = null, raisesInactiveApp = true)

    /**
     * getIdeFrame can return null, which yields a platform-default target.
     */
    fun inFrameOf(project: Project): LinkOpenTarget =
      LinkOpenTarget(window = null, raisedFrame = WindowManager.getInstance().getIdeFrame(project), raisesInactiveApp = true)
  }
}
