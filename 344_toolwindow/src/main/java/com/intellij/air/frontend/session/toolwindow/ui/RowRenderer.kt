package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadsBundle.message
import com.intellij.icons.AllIcons
import com.intellij.ide.setToolTipText
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.vcs.FileStatus
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.JBLabel
import com.intellij.ui.hover.ListHoverListener
import com.intellij.ui.render.RenderingUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.RoundRectangle2D
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.ListCellRenderer
import javax.swing.SwingConstants

/** Renders [AgentSessionCodeReviewRow] list cells with a rounded selection and hover highlight. */
internal class RowRenderer : JPanel(BorderLayout()), ListCellRenderer<AgentSessionCodeReviewRow> {
  private val name = JBLabel().apply { iconTextGap = JBUI.scale(6) }
  private val rootName = SimpleColoredComponent().apply {
    isOpaque = false
    ipad = JBUI.insetsLeft(12)
    iconTextGap = JBUI.scale(6)
  }
  private val hunkName = SimpleColoredComponent().apply { isOpaque = false; iconTextGap = JBUI.scale(6) }
  private val nameCell = JPanel(BorderLayout()).apply { isOpaque = false }
  private val notes = JBLabel(AllIcons.General.Balloon).apply {
    iconTextGap = JBUI.scale(2)
    foreground = UIUtil.getContextHelpForeground()
    horizontalAlignment = SwingConstants.LEFT
    preferredSize = JBUI.size(36, 22)
  }
  private val lines = SimpleColoredComponent().apply {
    isOpaque = false
    ipad = JBUI.emptyInsets()
    textAlign = SwingConstants.RIGHT
    preferredSize = JBUI.size(84, 22)
  }
  private var selected = false
  private var hovered = false
  private var unread = false
  private var unreadDotCenter = 0
  private var selectionBackground = UIUtil.getListSelectionBackground(true)
  private var hoverBackground: Color? = null

  init {
    isOpaque = true
    add(nameCell, BorderLayout.CENTER)
    add(JPanel(BorderLayout()).apply {
      isOpaque = false
      add(notes, BorderLayout.WEST)
      add(lines, BorderLayout.EAST)
    }, BorderLayout.EAST)
    border = JBUI.Borders.emptyRight(12)
  }

  override fun getListCellRendererComponent(list: JList<out AgentSessionCodeReviewRow>,
                                            value: AgentSessionCodeReviewRow,
                                            index: Int,
                                            isSelected: Boolean,
                                            cellHasFocus: Boolean): Component {
    selected = isSelected
    background = RenderingUtil.getBackground(list)
    hovered = index == ListHoverListener.getHoveredIndex(list)
    selectionBackground = RenderingUtil.getSelectionBackground(list)
    hoverBackground = RenderingUtil.getHoverBackground(list)
    rootName.clear()
    hunkName.clear()
    lines.clear()
    nameCell.removeAll()
    nameCell.add(when (value) {
                   is AgentSessionCodeReviewRow.Root, is AgentSessionCodeReviewRow.OutsideRoot,
                   is AgentSessionCodeReviewRow.Group -> rootName
                   is AgentSessionCodeReviewRow.Hunk -> hunkName
                   else -> name
                 }, BorderLayout.CENTER)
    rootName.ipad = JBUI.insetsLeft(if (value is AgentSessionCodeReviewRow.Group) 14 else 12)
    notes.isVisible = false
    unread = false
    toolTipText = null
    val foreground = RenderingUtil.getForeground(list, isSelected)

    when (value) {
      is AgentSessionCodeReviewRow.Root -> {
        rootName.icon = AllIcons.Nodes.Folder
        rootName.append(value.name, SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, foreground))
        rootName.append("  " + message("code.review.panel.root.files.unread", value.fileCount, value.unreadCount),
                        SimpleTextAttributes.GRAYED_ATTRIBUTES)
      }
      is AgentSessionCodeReviewRow.OutsideRoot -> {
        rootName.icon = AllIcons.Nodes.Folder
        rootName.append(value.name, SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, foreground))
      }
      is AgentSessionCodeReviewRow.Group -> {
        rootName.icon = if (value.collapsed) AllIcons.General.ChevronRight else AllIcons.General.ChevronDown
        rootName.append(groupName(value.group), SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, foreground))
        value.fileCount?.let { rootName.append("  " + message("code.review.panel.group.files", it), SimpleTextAttributes.GRAYED_ATTRIBUTES) }
      }
      is AgentSessionCodeReviewRow.Directory -> {
        name.border = JBUI.Borders.emptyLeft(14 + value.depth * 20)
        name.icon = DirectoryIcon(if (value.collapsed) AllIcons.General.ChevronRight else AllIcons.General.ChevronDown)
        name.text = value.name
        name.foreground = foreground
      }
      is AgentSessionCodeReviewRow.File -> {
        showFile(value.file.name, value.depth, value.file.noteCount)
        name.foreground = if (isSelected) foreground else changedFileNameAttributes(value.file.kind).fgColor ?: foreground
        value.file.lines?.let { lines.appendLines(it) }
        unread = value.file.unread
      }
      is AgentSessionCodeReviewRow.OutsideFile -> {
        showFile(value.file.name, value.depth, value.file.notes.size)
        name.foreground = foreground
      }
      is AgentSessionCodeReviewRow.Hunk -> {
        value.hunk.presentation.let {
          hunkName.ipad = JBUI.insetsLeft(34 + (value.depth + 1) * 20)
          hunkName.icon = it.icon
          it.fragments.forEach { (text, attributes) ->
            hunkName.append(text, if (isSelected) SimpleTextAttributes(attributes.style, foreground) else attributes)
          }
          setToolTipText(it.tooltip)
        }
      }
      is AgentSessionCodeReviewRow.Ignored -> {
        if (value.file.isDirectory) {
          name.border = JBUI.Borders.emptyLeft(14 + value.depth * 20)
          name.icon = DirectoryIcon(if (value.expanded) AllIcons.General.ChevronDown else AllIcons.General.ChevronRight)
          name.text = value.file.name
        }
        else showFile(value.file.name, value.depth, 0)
        name.foreground = if (isSelected) foreground else FileStatus.IGNORED.color ?: foreground
      }
      is AgentSessionCodeReviewRow.IgnoredNote -> {
        name.border = JBUI.Borders.emptyLeft(34 + value.depth * 20)
        name.icon = null
        name.text = ignoredNote(value.note)
        name.foreground = if (isSelected) foreground else UIUtil.getContextHelpForeground()
      }
    }

    accessibleContext.accessibleName = accessibleName(value)
    return this
  }

  private fun showFile(fileName: String, depth: Int, noteCount: Int) {
    name.border = JBUI.Borders.emptyLeft(34 + depth * 20)
    unreadDotCenter = JBUI.scale(34 + depth * 20 - 12)
    name.icon = FileTypeManager.getInstance().getFileTypeByFileName(fileName).icon
    name.text = fileName
    if (noteCount > 0) {
      notes.isVisible = true
      notes.text = noteCount.toString()
    }
  }

  override fun paintComponent(g: Graphics) {
    val g2 = g.create() as Graphics2D
    try {
      g2.color = background
      g2.fillRect(0, 0, width, height)
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      (if (selected) selectionBackground else if (hovered) hoverBackground else null)?.let { color ->
        g2.color = color
        val inset = JBUI.scale(4).toFloat()
        val arc = JBUI.scale(8).toFloat()
        g2.fill(RoundRectangle2D.Float(inset, 0f, width - 2 * inset, height.toFloat(), arc, arc))
      }
      if (unread) paintUnreadDot(g2, unreadDotCenter, height / 2f)
    }
    finally {
      g2.dispose()
    }
  }

  private fun accessibleName(row: AgentSessionCodeReviewRow): String = when (row) {
    is AgentSessionCodeReviewRow.Root -> "${row.name}, ${message("code.review.panel.root.files.unread", row.fileCount, row.unreadCount)}"
    is AgentSessionCodeReviewRow.OutsideRoot -> row.name
    is AgentSessionCodeReviewRow.Directory -> row.name
    is AgentSessionCodeReviewRow.Group -> listOfNotNull(groupName(row.group),
                                                        row.fileCount?.let { message("code.review.panel.group.files", it) }).joinToString(", ")
    is AgentSessionCodeReviewRow.Ignored -> row.file.name
    is AgentSessionCodeReviewRow.IgnoredNote -> ignoredNote(row.note)
    is AgentSessionCodeReviewRow.File -> listOfNotNull(
      row.file.name,
      row.file.lines?.let { "+${it.additions} \u2212${it.deletions}" },
      row.file.noteCount.takeIf { it > 0 }?.let { message("code.review.panel.file.notes", it) },
      message("code.review.panel.file.unread").takeIf { row.file.unread },
    ).joinToString(", ")
    is AgentSessionCodeReviewRow.OutsideFile -> "${row.file.name}, ${message("code.review.panel.file.notes", row.file.notes.size)}"
    is AgentSessionCodeReviewRow.Hunk -> row.hunk.presentation.text
  }
}
