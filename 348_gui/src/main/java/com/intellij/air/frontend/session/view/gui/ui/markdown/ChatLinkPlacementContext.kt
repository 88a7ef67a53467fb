package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.openapi.fileEditor.impl.EditorWindow
import com.intellij.openapi.wm.IdeFrame

/**
 * Both widths default from earlier parameters and are taken once at construction; later resizing
 * is not reflected. mainFrameWindowWidth is the owning splitters' width, not the window's own.
 */
internal class ChatLinkPlacementContext(
  /**
   * The IDE main frame.
   */
  val mainFrame: IdeFrame?,
  /**
   * The main frame editor window.
   */
  val mainFrameWindow: EditorWindow?,
  /**
   * The main frame editor split. Can be null even if [mainFrameWindow] is defined.
   */
  val mainFrameSplit: EditorWindow?,

  /** The editor window from which the current action was fired. */
  val clickedWindow: EditorWindow? = null,
  /** The editor split from which the current action was fired. */
  val clickedSplit: EditorWindow?,

  /**
   * Width of the splitters owning [mainFrameWindow]; null when there is no [mainFrameWindow].
   */
  val mainFrameWindowWidth: Int? = mainFrameWindow?.let { editorWindow ->
    getOwnerSplittersWidth(split = editorWindow)
  },
  /**
   * Width of [clickedSplit]; null when there is no [clickedSplit].
   */
  val clickedWindowWidth: Int? = clickedSplit?.size?.width,
)
