/*
 * Decides where a clicked chat link opens by turning a placement mode and a redirect flag into a
 * LinkOpenTarget that names a window, an optional split and an optional main frame. Fixed modes go
 * straight to tab or split placement. The two adaptive modes first measure the width of the frame
 * about to be used against a font-based threshold, then choose split or tab. Split placement
 * returns null when splitting is disallowed or no split exists, and each caller then falls back to
 * tab placement.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.frontend.prompt.api.AirPromptSurfaces
import com.intellij.openapi.editor.colors.EditorFontType
import com.intellij.openapi.editor.impl.FontInfo
import com.intellij.openapi.wm.IdeFrame

import org.jetbrains.annotations.VisibleForTesting

/**
 * The threshold is the pixel width of this many 'o' characters in the editor's plain font, so it
 * scales with the font and its size instead of being a fixed pixel count.
 */
private const val ADAPTIVE_SPLIT_COLUMNS = 84
private val ADAPTIVE_SPLIT_SAMPLE = "o".repeat(ADAPTIVE_SPLIT_COLUMNS)

/**
 * Maps a placement [mode] to where a link opens, optionally redirected to the main frame.
 */
@VisibleForTesting
fun placementOf(
  mode: ChatLinkPlacementMode,
  context: ChatLinkPlacementContext,
  redirectToMainFrame: Boolean,
  adaptiveSplitWidthOverride: Int? = null,
): LinkOpenTarget {
  // This is non-null only when redirection is requested and the context has a main frame;
  // IDE_MAIN_FRAME below ignores the flag and uses context.mainFrame directly.
  val mainFrame = context.mainFrame?.let { if (redirectToMainFrame) it else null }
  return when (mode) {
    ChatLinkPlacementMode.CURRENT_FRAME -> tabPlacement(context, mainFrame)
    ChatLinkPlacementMode.SPLIT -> splitPlacement(context, mainFrame) ?: tabPlacement(context, mainFrame)
    ChatLinkPlacementMode.IDE_MAIN_FRAME -> tabPlacement(context, context.mainFrame)
    ChatLinkPlacementMode.ADAPTIVE -> adaptivePlacement(
      context,
      mainFrame,
      adaptiveSplitWidthOverride ?: adaptiveSplitWidth(),
      alternative = false,
    )
    ChatLinkPlacementMode.ADAPTIVE_ALTERNATIVE -> adaptivePlacement(
      context,
      mainFrame,
      adaptiveSplitWidthOverride ?: adaptiveSplitWidth(),
      alternative = true,
    )
  }
}

/**
 * With a main frame, the tab goes to the main frame's window; otherwise it goes to the clicked
 * window, or to the current frame when no window was recorded.
 */
private fun tabPlacement(context: ChatLinkPlacementContext, mainFrame: IdeFrame?): LinkOpenTarget {
  if (mainFrame != null) {
    return LinkOpenTarget(context.mainFrameWindow, mainFrame = mainFrame)
  }
  return context.clickedWindow?.let { LinkOpenTarget(it) }
         ?: LinkOpenTarget.currentFrame
}

private fun splitPlacement(context: ChatLinkPlacementContext, mainFrame: IdeFrame?): LinkOpenTarget? {
  if (!context.splitAllowed) return null
  // The split is taken from whichever frame the link will open in, so it matches the frame that
  // tabPlacement would pick.
  val split = if (mainFrame == null) context.clickedSplit else context.mainFrameSplit
  return split?.let { LinkOpenTarget(it, focusEditor = true, mainFrame = mainFrame) }
}

private fun adaptivePlacement(
  context: ChatLinkPlacementContext,
  mainFrame: IdeFrame?,
  adaptiveSplitWidth: Int,
  alternative: Boolean,
): LinkOpenTarget {
  // The alternative variant inverts the width decision: a frame wide enough to split opens in a
  // tab, and a narrow frame tries a split.
  val mode = context.adaptivePlacementMode(mainFrame, adaptiveSplitWidth).let { resolved ->
    if (alternative) alternativeTabPlacementMode(resolved) else resolved
  }
  return when (mode) {
    ChatLinkPlacementMode.CURRENT_FRAME -> tabPlacement(context, mainFrame)
    ChatLinkPlacementMode.SPLIT -> splitPlacement(context, mainFrame) ?: tabPlacement(context, mainFrame)
    // The resolvers above only produce CURRENT_FRAME or SPLIT, so these modes throw
    // IllegalStateException here.
    ChatLinkPlacementMode.IDE_MAIN_FRAME, ChatLinkPlacementMode.ADAPTIVE, ChatLinkPlacementMode.ADAPTIVE_ALTERNATIVE ->
      error("Adaptive placement resolved to $mode")
  }
}

@VisibleForTesting
fun ChatLinkPlacementContext.adaptivePlacementMode(
  redirected: IdeFrame?,
  adaptiveSplitWidth: Int,
): ChatLinkPlacementMode {
  // Adaptive measures the frame it is about to use. When redirected to the main frame, the
  // clicked frame is irrelevant to its width decision.
  val placementWindowWidth = if (redirected == null) clickedWindowWidth else mainFrameWindowWidth
  return adaptivePlacementMode(placementWindowWidth, adaptiveSplitWidth, splitAllowed)
}

/**
 * Splits only when the measured target frame is strictly wider than [adaptiveSplitWidth]; an absent
 * window and [splitAllowed] `false` both stay in-tab.
 */
@VisibleForTesting
fun adaptivePlacementMode(
  targetWindowWidth: Int?,
  adaptiveSplitWidth: Int,
  splitAllowed: Boolean = true,
): ChatLinkPlacementMode =
  if (splitAllowed && targetWindowWidth != null && targetWindowWidth > adaptiveSplitWidth) {
    // Example: with a 700 px threshold, an 800 px window splits, while a 700 px window or a null
    // width stays in the current frame.
    ChatLinkPlacementMode.SPLIT
  }
  else {
    ChatLinkPlacementMode.CURRENT_FRAME
  }

private fun alternativeTabPlacementMode(mode: ChatLinkPlacementMode): ChatLinkPlacementMode =
  when (mode) {
    ChatLinkPlacementMode.CURRENT_FRAME -> ChatLinkPlacementMode.SPLIT
    ChatLinkPlacementMode.SPLIT -> ChatLinkPlacementMode.CURRENT_FRAME
    ChatLinkPlacementMode.IDE_MAIN_FRAME, ChatLinkPlacementMode.ADAPTIVE, ChatLinkPlacementMode.ADAPTIVE_ALTERNATIVE ->
      error("No tab alternative for $mode")
  }

/**
 * This is recomputed on every adaptive call, so it follows the plain font of the current UI theme
 * editor scheme.
 */
private fun adaptiveSplitWidth(): Int {
  val font = AirPromptSurfaces.instance.uiThemeEditorScheme().getFont(EditorFontType.PLAIN)
  val fontMetrics = FontInfo.getFontMetrics(font, FontInfo.getFontRenderContext(null))
  return fontMetrics.stringWidth(ADAPTIVE_SPLIT_SAMPLE)
}
