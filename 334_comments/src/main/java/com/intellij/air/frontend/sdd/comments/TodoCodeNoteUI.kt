package com.intellij.air.frontend.sdd.comments

import com.intellij.air.shared.sdd.comments.TodoCodeNoteDto
import com.intellij.icons.AllIcons
import com.intellij.openapi.editor.Editor
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import java.awt.Color
import javax.swing.Icon

/**
 * Mode-specific visualization hooks for code notes.
 * Keep this limited to rendering and interaction
 * behavior that is genuinely mode-dependent, such as gutter icon, bubble styling,
 * hover affordances, and diff integration.
 */
interface TodoCodeNoteUI {
  /** Whether to render [TodoSingleNoteComponent] above the anchored line. */
  fun showAboveText(editor: Editor, note: TodoCodeNoteDto): Boolean = true

  /** Whether to create an editor [RangeHighlighter] for the note's offsets. */
  fun showRangeHighlighter(editor: Editor, note: TodoCodeNoteDto): Boolean = true

  /** Optional clickable editor gutter icon position for [note]. */
  fun gutterIconPosition(editor: Editor, note: TodoCodeNoteDto): TodoCodeNoteGutterIconPosition? = null

  /** Whether compact tooltip lookup should use this note. */
  fun showTip(editor: Editor, note: TodoCodeNoteDto): Boolean = true

  /** Whether the bubble should render edit links; false keeps it display-only. */
  fun showEditLinks(editor: Editor, note: TodoCodeNoteDto): Boolean = false

  /** Whether editor background painting should tint lines for [note]. */
  fun repaintEditorBackground(editor: Editor, note: TodoCodeNoteDto): Boolean = true

  /** Returns the x-coordinate where the note bubble should start. */
  fun anchorX(editor: Editor, note: TodoCodeNoteDto, anchorOffset: Int): Int {
    // By default the bubble starts at the editor x-coordinate of the anchor offset, so it lines up
    // with the anchored column.
    return editor.offsetToXY(anchorOffset).x
  }

  /** Returns the final note bubble width after UI-specific adjustments. */
  fun bubbleWidth(editor: Editor, note: TodoCodeNoteDto, textBasedWidth: Int): Int = textBasedWidth

  /** Color used for the underline highlight. */
  fun underlineColor(editor: Editor, note: TodoCodeNoteDto): Color = DefaultTodoNoteUnderlineColor

  /** Icon used by [gutterIconPosition]. */
  fun gutterIcon(editor: Editor, note: TodoCodeNoteDto): Icon = AllIcons.Diff.AddComment_14x14

  /**
   * Border, fill and text colors default to the current popup theme and editor scheme, so bubbles
   * follow theme and scheme changes unless an implementation overrides them.
   */
  fun bubbleBorderColor(editor: Editor, note: TodoCodeNoteDto): Color = JBUI.CurrentTheme.Popup.borderColor(false)

  fun bubbleFillColor(editor: Editor, note: TodoCodeNoteDto): Color = JBUI.CurrentTheme.Popup.BACKGROUND

  fun bubbleTextColor(editor: Editor, note: TodoCodeNoteDto): Color = editor.colorsScheme.defaultForeground

  /**
   * The hovered state switches to the theme's hover link color; otherwise the enabled link color
   * is used.
   */
  fun editLinkColor(editor: Editor, note: TodoCodeNoteDto, hovered: Boolean): Color {
    return if (hovered) JBUI.CurrentTheme.Link.Foreground.HOVERED else JBUI.CurrentTheme.Link.Foreground.ENABLED
  }
}

/**
 * The same orange is used for both light and dark themes.
 */
private val DefaultTodoNoteUnderlineColor = JBColor(Color(0xd2, 0x68, 0x15), Color(0xd2, 0x68, 0x15))
