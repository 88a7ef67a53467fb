package com.intellij.air.frontend.prompt.image.markup

// Строка текста, подхваченная указателем мыши для переноса. Опорная точка
// `grip` — там, где курсор взял строку: она сохраняет смещение курсора внутри надписи,
// поэтому строка не «прыгает» под указатель в момент захвата.
private data class GrabbedText(
  val before: List<ImageMarkupMark>,
  val index: Int,
  val text: ImageMarkupMark.Text,
  val grip: ImageMarkupPoint,
) {
  /** Наброски `before`, где строка под номером [index] сдвинута вслед за [point] и удержана внутри [area]. */
  fun movedBy(point: ImageMarkupPoint, area: ImageMarkupArea): List<ImageMarkupMark> {
    val bounds = ImageMarkupPainter.textBounds(text)
    // Offset from the text's bounds corner to its origin. Clamping is worked out on the bounds,
    // then shifted back by this offset to give origin limits.
    val originOffsetX = text.origin.x - bounds.x
    val originOffsetY = text.origin.y - bounds.y
    val left = area.x + originOffsetX
    val top = area.y + originOffsetY
    // Начало строки ограничено так, чтобы её рамка оставалась внутри области.
    val x = (text.origin.x + point.x - grip.x).coerceIn(left, maxOf(left, area.right - bounds.width + originOffsetX))
    val y = (text.origin.y + point.y - grip.y).coerceIn(top, maxOf(top, area.bottom - bounds.height + originOffsetY))
    return before.toMutableList().apply {
      this[index] = text.copy(origin = ImageMarkupPoint(x, y))
    }
  }
}
