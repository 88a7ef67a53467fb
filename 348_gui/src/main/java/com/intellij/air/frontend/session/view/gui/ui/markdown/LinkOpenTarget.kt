package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.openapi.fileEditor.impl.EditorWindow
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.IdeFrame
import com.intellij.openapi.wm.WindowManager

/**
 * Where a file link opens: an editor [window], optionally in a [split], with [raisedFrame]
 * brought to the front. All empty means the platform default.
 */
data class LinkOpenTarget(val window: EditorWindow?, val split: Boolean = false, val raisedFrame: IdeFrame? = null) {
  companion object {
    /**
     * Shared instance with every field empty, so isPlatformDefault is true for it.
     */
    private val CurrentFrame = LinkOpenTarget(null)

    val currentFrame: LinkOpenTarget
      get() = CurrentFrame

    /**
     * Only the frame is set; when getIdeFrame returns null, this equals currentFrame.
     */
    fun inFrameOf(project: Project): LinkOpenTarget = LinkOpenTarget(null, raisedFrame = WindowManager.getInstance().getIdeFrame(project))
  }

  val isPlatformDefault: Boolean
    get() = window == null && !split && raisedFrame == null
}
