package com.intellij.air.frontend.prompt.image.markup

/**
 * All editing state of the image markup, with its transitions. A read-only view of it is an
 * [ImageMarkupSnapshot].
 *
 * This is the state at one moment, fully immutable: every transition returns a new value. The
 * history is kept as data rather than as a flag: [undoSteps] and [redoSteps] are the history, and
 * *whether* there is anything to undo is whether the first one is non-empty.
 *
 * @property marks the marks of the picture, bottom-most first.
 * @property undoSteps earlier pictures, most recent last.
 * @property redoSteps undone pictures, most recent last, so [redone] takes the one at the tail.
 * @property draft the shape or text currently being made; `null` while none is.
 * @property cropAnchor the corner a crop was dragged from, until it is finished.
 * @property cropDraft the crop being dragged; `null` until the drag moves.
 * @property grabbed the text being dragged to a new place, while a text is.
 * @property tool what a press arms.
 * @property color what a new shape or text is drawn in.
 * @property textSize what a new text is set in.
 * @property textStyle the style a new text is set in.
 */
private data class ImageMarkupEditing(
  val marks: List<ImageMarkupMark>,
  val area: ImageMarkupArea,
  val undoSteps: List<MarkedPicture> = emptyList(),
  val redoSteps: List<MarkedPicture> = emptyList(),
  val draft: ImageMarkupMark? = null,
  val cropAnchor: ImageMarkupPoint? = null,
  val cropDraft: ImageMarkupArea? = null,
  val grabbed: GrabbedText? = null,
  val tool: ImageMarkupTool = ImageMarkupTool.PEN,
  val color: ImageMarkupColor = ImageMarkupColor.Preset.RED,
  val textSize: ImageMarkupTextSize = ImageMarkupTextSize.MEDIUM,
  val textStyle: ImageMarkupTextStyle = ImageMarkupTextStyle.SEMI_TRANSPARENT,
) {
  /** The text being typed right now, if the draft is one. */
  private val typedText: ImageMarkupMark.Text? get() = draft.asText()

  /** The settled picture these marks make, for the histories that pair one with it. */
  private val picture: MarkedPicture get() = MarkedPicture(marks, area)

  /** Everything this keeps track of. An open text counts as something to undo. */
  fun snapshot(): ImageMarkupSnapshot {
    // Undo settles an open text first, which commits it, so typing always leaves something to
    // undo. That same commit empties the redo steps, so redo is offered only while nothing is
    // being typed.
    val typing = typedText?.finished() != null
    return ImageMarkupSnapshot(
      area,
      marks,
      draft,
      cropDraft,
      tool,
      color,
      textSize,
      textStyle,
      undoSteps.isNotEmpty() || typing,
      redoSteps.isNotEmpty() && !typing,
      grabbed != null,
    )
  }

  /**
   * A new tool, from the panel. Switching it puts any text already being typed down first and
   * drops whatever gesture was under way.
   */
  fun withTool(tool: ImageMarkupTool): ImageMarkupEditing =
    settled().copy(draft = null, cropAnchor = null, cropDraft = null, tool = tool)

  /** New ink. If a text is being typed it is coloured too. */
  fun withColor(color: ImageMarkupColor): ImageMarkupEditing =
    copy(
      draft = typedText?.copy(color = color) ?: draft,
      color = color,
    )

  /** New text size, for what is being typed and everything typed from now on. */
  fun withTextSize(size: ImageMarkupTextSize): ImageMarkupEditing =
    copy(
      draft = typedText?.copy(size = size.pixels(area)) ?: draft,
      textSize = size,
    )

  /** New style for the text being typed, and for everything typed from now on. */
  fun withTextStyle(style: ImageMarkupTextStyle): ImageMarkupEditing =
    copy(
      draft = typedText?.copy(style = style) ?: draft,
      textStyle = style,
    )

  /**
   * Takes the press at [point], whatever the tool. A text being typed is put down first. Pressed
   * over a text that already exists, a press is not new ink but a grab of that text; otherwise the
   * armed tool starts its draft.
   */
  fun pressed(point: ImageMarkupPoint, blurBlock: Int): ImageMarkupEditing {
    val settled = settled()
    val point = point.within(settled.area)
    val beneath = settled.marks.topTextIndexAt(point)
    // An index outside the marks gives null here. A press over no text then starts the armed tool,
    // and a press over a text grabs it whatever the tool, even crop.
    val text = settled.marks.getOrNull(beneath).asText()
    return if (text == null) settled.started(point, blurBlock)
    else settled.copy(grabbed = GrabbedText(settled.marks, beneath, text, point))
  }

  /**
   * The pointer moving with a button down. A grabbed text is moved first, then a crop is dragged;
   * otherwise the draft follows the pointer.
   */
  fun dragged(point: ImageMarkupPoint): ImageMarkupEditing {
    // Points are clamped to the area, so no draft, crop or move reaches outside the picture.
    val point = point.within(area)
    val grabbed = grabbed
    if (grabbed != null) return copy(marks = grabbed.movedBy(point, area))
    val crop = cropAnchor
    if (crop != null) return copy(cropDraft = ImageMarkupArea.between(crop, point))
    val shape = draft ?: return this
    val moved: ImageMarkupMark = when (shape) {
      // A text being typed does not follow the pointer.
      is ImageMarkupMark.Text -> return this
      is ImageMarkupMark.Stroke -> {
        // A point less than a pixel from the last one adds nothing.
        if (shape.points.last().distanceTo(point) < 1f) return this
        // The stroke starts with one point, so the list is never empty and last() always has a
        // point.
        shape.copy(points = shape.points + point)
      }
      is ImageMarkupMark.Arrow -> shape.copy(end = point)
      is ImageMarkupMark.Box -> shape.copy(end = point)
      is ImageMarkupMark.Blur -> shape.copy(end = point)
    }
    return copy(draft = moved)
  }

  /**
   * The release of the button: puts a grabbed text down, finishes a crop, or commits the shape
   * being drawn.
   */
  fun released(): ImageMarkupEditing {
    val grabbed = grabbed
    // This order matches dragged(): a grab first, then a crop, then the draft.
    if (grabbed != null) return withTextPutDown()
    val crop = cropAnchor
    if (crop != null) return withCropFinished()
    val shape = draft ?: return this
    return when (shape) {
      // A text being typed stays open on release.
      is ImageMarkupMark.Text -> this
      // A shape that draws nothing is dropped rather than committed.
      is ImageMarkupMark.Stroke, is ImageMarkupMark.Arrow, is ImageMarkupMark.Box, is ImageMarkupMark.Blur ->
        if (shape.isVisible()) committed(MarkedPicture(marks + shape, area)) else copy(draft = null)
    }
  }

  /** Characters typed while a text is open. With no text open there is nowhere for them to go. */
  fun withTypedText(text: String): ImageMarkupEditing =
    typedText?.let { copy(draft = it.copy(text = text)) } ?: this

  /** Commits the text being typed, or drops it if there is nothing to commit. */
  fun withTextFinished(): ImageMarkupEditing {
    val typed = typedText ?: return this
    val finished = typed.finished()
    // A text that finishes to nothing is dropped without touching the history.
    return if (finished != null) committed(MarkedPicture(marks + finished, area)) else copy(draft = null)
  }

  /** Undo step, if there is one. An open text is settled first. */
  fun undone(): ImageMarkupEditing {
    val settled = settled()
    // With no undo step, this still returns the settled state. An open text is committed by that,
    // so there is then one step to undo it.
    val revisited = settled.undoSteps.lastOrNull() ?: return settled
    return settled.showing(revisited).copy(
      undoSteps = settled.undoSteps.dropLast(1),
      redoSteps = settled.redoSteps + settled.picture,
    )
  }

  /** Undoes [undone]. Anything committed since wins, which is why a commit empties this. */
  fun redone(): ImageMarkupEditing {
    val settled = settled()
    val revisited = settled.redoSteps.lastOrNull() ?: return settled
    return settled.showing(revisited).copy(
      undoSteps = settled.undoSteps + settled.picture,
      redoSteps = settled.redoSteps.dropLast(1),
    )
  }

  /** Empties the layer and can be undone. */
  fun cleared(): ImageMarkupEditing {
    val settled = settled()
    // Clearing an empty layer changes nothing and must not add an undo step.
    if (settled.marks.isEmpty()) return settled
    // The area is kept, so clearing after a crop empties the marks but does not undo the crop.
    return settled.committed(MarkedPicture(emptyList(), settled.area))
  }

  /** Puts a grabbed text down and finishes a text being typed, before anything new starts. */
  private fun settled(): ImageMarkupEditing = withTextPutDown().withTextFinished()

  /**
   * The draft a press of [tool] at [point] begins, with anything the previous gesture left behind
   * cleared — a press always starts clean.
   */
  private fun started(point: ImageMarkupPoint, blurBlock: Int): ImageMarkupEditing {
    val fresh = copy(draft = null, cropAnchor = null, cropDraft = null)
    // The width depends on the area, so strokes drawn after a crop get the width for the cropped
    // area.
    val weight = imageMarkupStrokeWidth(area)
    return when (tool) {
      ImageMarkupTool.PEN ->
        fresh.copy(draft = ImageMarkupMark.Stroke(points = listOf(point), color = color, width = weight))

      ImageMarkupTool.ARROW ->
        fresh.copy(draft = ImageMarkupMark.Arrow(start = point, end = point, color = color, width = weight))

      ImageMarkupTool.BOX ->
        fresh.copy(draft = ImageMarkupMark.Box(start = point, end = point, color = color, width = weight))

      // Blur takes its block from the caller and ignores colour and width.
      ImageMarkupTool.BLUR -> fresh.copy(draft = ImageMarkupMark.Blur(start = point, end = point, block = blurBlock))

      ImageMarkupTool.TEXT ->
        fresh.copy(
          draft = ImageMarkupMark.Text(point = point, text = "", color = color, size = textSize.pixels(area), style = textStyle)
        )

      // A crop has no draft. Until the pointer moves, only the anchor is kept.
      ImageMarkupTool.CROP -> fresh.copy(cropAnchor = point)
    }
  }

  /**
   * Puts a grabbed text down where it was dropped — as one undoable action, unless it came back onto
   * where it started, which moved nothing and must not leave an "undo move" nobody did.
   */
  private fun withTextPutDown(): ImageMarkupEditing {
    val grabbed = grabbed ?: return this
    // The grab may have been dragged back exactly onto where it started. Lists compare by content,
    // so that case is caught here and adds no undo step.
    if (marks == grabbed.before) return copy(grabbed = null)
    // The marks already hold the text where it was dropped, so committed() would store the moved
    // picture as the undo step. Instead, the marks from before the grab go onto the undo steps,
    // and the moved ones stay showing.
    return showing(picture).copy(
      undoSteps = undoSteps + MarkedPicture(grabbed.before, area),
      redoSteps = emptyList(),
    )
  }

  /**
   * Applies the crop drawn from the press to its release. A crop smaller than 8 pixels either way is
   * not one, and neither is one that would keep the whole picture — both end the gesture without
   * touching the image.
   */
  private fun withCropFinished(): ImageMarkupEditing {
    val kept = cropDraft
    // The press arms only the anchor, so a press released without moving leaves the crop draft
    // null and crops nothing. The marks keep their coordinates and only the area shrinks.
    return if (kept == null || kept.width < 8 || kept.height < 8 || kept == area) copy(cropAnchor = null, cropDraft = null)
    else committed(MarkedPicture(area = kept, marks = marks))
  }

  /** Makes [next] what the image is, keeping the current picture to undo and emptying the redo steps. */
  private fun committed(next: MarkedPicture): ImageMarkupEditing =
    showing(next).copy(undoSteps = undoSteps + picture, redoSteps = emptyList())

  /** Shows [next] with no gesture under way, leaving the history as it is. */
  private fun showing(next: MarkedPicture): ImageMarkupEditing =
    copy(
      marks = next.marks,
      area = next.area,
      draft = null,
      cropAnchor = null,
      cropDraft = null,
      grabbed = null,
    )
}
