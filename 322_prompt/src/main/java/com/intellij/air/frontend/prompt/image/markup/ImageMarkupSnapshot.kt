package com.intellij.air.frontend.prompt.image.markup

internal data class ImageMarkupSnapshot(
  val area: ImageMarkupArea,
  val marks: List<ImageMarkupMark> = emptyList(),
  val draft: ImageMarkupMark? = null,
  val cropDraft: ImageMarkupArea? = null,
  val tool: ImageMarkupTool = ImageMarkupTool.PEN,
  val color: ImageMarkupColor = ImageMarkupColor.Preset.RED,
  val textSize: ImageMarkupTextSize = ImageMarkupTextSize.MEDIUM,
  val textStyle: ImageMarkupTextStyle = ImageMarkupTextStyle.SEMI_TRANSPARENT,
  val canUndo: Boolean = false,
  val canRedo: Boolean = false,
  val moving: Boolean = false,
) {
  /** The in-progress text when [draft] is a text block. */
  val typedText: ImageMarkupMark.Text? get() = draft.asText()

  /** Whether [point] hits the in-progress or any finished [ImageMarkupMark.Text] block. */
  fun isOnText(point: ImageMarkupPoint): Boolean {
    // The point is first passed through within(area), so both hit tests below use the same
    // adjusted point.
    val p = point.within(area)
    // Only the finished form of the draft is hit-tested. A hit on the draft or on any finished
    // text mark counts, and a negative index means no mark was hit.
    return typedText?.finished()?.let { ImageMarkupPainter.isOnText(it, p) } == true || topTextIndexAt(marks, p) >= 0
  }
}
