/*
 * Builds the Swing cards shown as tooltips for rows of the agent sessions tree: a session card
 * with a title, a time and cost subtitle and optional detail rows, or a project card with session
 * counts and a path. Each builder creates a bordered GridBagLayout panel and derives the usable
 * content width from maxWidth minus the border insets. It then stacks components in one column by
 * incrementing gridy on a single shared constraints object, changing insets before each group.
 * Session titles are word-wrapped to that width and other rows are clipped at the end; a
 * non-positive maxWidth turns off both.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.ui.clipTextAtEnd
import com.intellij.icons.AllIcons
import com.intellij.openapi.vcs.FileStatus
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.EmptyIcon
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Dimension
import java.awt.FontMetrics
import java.awt.Graphics
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingConstants
import javax.swing.border.Border

private const val ROW_ICON_TEXT_GAP: Int = 6

private const val DIFF_GAP: Int = 6

private const val SUBTITLE_SEPARATOR: String = "  ·  "

/**
 * Splits titles on runs of whitespace, so wrapped lines rejoin words with single spaces.
 */
private val WHITESPACE = Regex("\\s+")

/**
 * Picks the card builder by the model's concrete type.
 */
internal fun createAgentSessionsTreeTooltipCard(model: AgentSessionsTreeTooltipModel, maxWidth: Int): JComponent =
  when (model) {
    is AgentSessionTooltipModel -> createAgentSessionTooltipCard(model, maxWidth)
    is AgentProjectTooltipModel -> createAgentProjectTooltipCard(model, maxWidth)
  }

internal fun createAgentSessionTooltipCard(model: AgentSessionTooltipModel, maxWidth: Int): JComponent {
  val card = tooltipCardPanel(maxWidth)
  // The panel's insets come from the border set in tooltipCardPanel, so the width is only correct
  // once the panel has been created.
  val contentWidth = contentWidth(card, maxWidth)
  val gbc = tooltipCardConstraints()
  card.add(wrappedTitleLabel(model.title, contentWidth), gbc)

  gbc.gridy++
  gbc.insets = JBUI.insetsTop(1)
  card.add(grayLabel(subtitleText(model)), gbc)

  // The separator and the detail rows appear only when at least one of project, branch, changes or
  // error messages is present.
  if (model.projectName != null || model.branch != null || model.changes != null || model.actionErrorMessages.isNotEmpty()) {
    gbc.gridy++
    gbc.insets = JBUI.insets(6, 0, 4, 0)
    card.add(separator(), gbc)
    // These insets stay on the shared constraints, so every detail row below gets the same 2px
    // bottom gap.
    gbc.insets = JBUI.insetsBottom(2)

    model.projectName?.let { name ->
      gbc.gridy++
      card.add(detailRow(AllIcons.Nodes.Folder, name, contentWidth), gbc)
    }
    // A branch mismatch notice replaces both branch rows; otherwise a worktree row is shown in
    // preference to a plain branch row.
    val branchMismatch = model.branchMismatchMessage
    if (branchMismatch != null) {
      gbc.gridy++
      card.add(detailRow(threadTreeThreadNoticeIcon(ThreadTreeThreadNotice.INFO), branchMismatch, contentWidth), gbc)
    }
    else {
      model.worktreeBranch?.let { worktreeBranch ->
        gbc.gridy++
        card.add(
          detailRow(
            AirSharedCoreIcons.Expui.Worktree,
            AgentThreadsBundle.message("toolwindow.thread.tooltip.worktree", worktreeBranch),
            contentWidth,
          ),
          gbc,
        )
      } ?: model.branch?.let { branch ->
        gbc.gridy++
        card.add(detailRow(AllIcons.Vcs.Branch, branch, contentWidth), gbc)
      }
    }
    model.changes?.let { changes ->
      gbc.gridy++
      card.add(changesRow(changes), gbc)
    }
    model.actionErrorMessages.forEachIndexed { index, message ->
      gbc.gridy++
      val icon = if (index == 0) threadTreeThreadNoticeIcon(ThreadTreeThreadNotice.ERROR) else EmptyIcon.ICON_16
      card.add(errorRow(message, contentWidth, icon), gbc)
    }
  }
  return card
}

internal fun createAgentProjectTooltipCard(model: AgentProjectTooltipModel, maxWidth: Int): JComponent {
  val card = tooltipCardPanel(maxWidth)
  val contentWidth = contentWidth(card, maxWidth)
  val gbc = tooltipCardConstraints()
  card.add(titleLabel(model.title, contentWidth), gbc)

  gbc.gridy++
  gbc.insets = JBUI.insetsTop(1)
  card.add(grayLabel(agentProjectTooltipCountsText(model)), gbc)

  gbc.gridy++
  gbc.insets = JBUI.insets(6, 0, 4, 0)
  card.add(separator(), gbc)

  gbc.gridy++
  gbc.insets = JBUI.insetsBottom(2)
  card.add(detailRow(AllIcons.Nodes.Folder, model.path, contentWidth), gbc)
  return card
}

internal fun agentProjectTooltipCountsText(model: AgentProjectTooltipModel): String {
  val parts = mutableListOf<String>()
  parts.add(AgentThreadsBundle.message("toolwindow.project.tooltip.sessions", model.totalSessionCount))
  if (model.unreadSessionCount > 0) {
    parts.add(AgentThreadsBundle.message("toolwindow.project.tooltip.unread", model.unreadSessionCount))
  }
  // Active sessions are listed only when some but not all are active, e.g. 3 of 5 adds a part,
  // while 0 of 5 or 5 of 5 does not; with 5 total, 2 unread and 3 active the result is three parts
  // joined by the separator.
  if (model.activeSessionCount in 1 until model.totalSessionCount) {
    parts.add(AgentThreadsBundle.message("toolwindow.project.tooltip.active", model.activeSessionCount))
  }
  return parts.joinToString(separator = SUBTITLE_SEPARATOR)
}

private fun tooltipCardPanel(maxWidth: Int): JPanel {
  val layout = GridBagLayout()
  // Keeps the preferred width of the card within maxWidth
  val card = object : JPanel(layout) {
    override fun getPreferredSize(): Dimension {
      val size = super.getPreferredSize()
      // A non-positive maxWidth means no limit; a wider preferred size keeps its height but is
      // narrowed to maxWidth.
      if (maxWidth <= 0 || size.width <= maxWidth) return size
      return Dimension(maxWidth, size.height)
    }
  }
  card.isOpaque = false
  card.border = AGENT_SESSION_TOOLTIP_BORDER
  return card
}

private fun contentWidth(panel: JPanel, maxWidth: Int): Int =
  if (maxWidth > 0) maxWidth - panel.insets.left - panel.insets.right else 0

/**
 * Builds constraints for a single column where each row stretches across the full width and starts
 * at the leading edge.
 */
private fun tooltipCardConstraints(): GridBagConstraints =
  GridBagConstraints().apply {
    gridx = 0
    gridy = 0
    weightx = 1.0
    fill = GridBagConstraints.HORIZONTAL
    anchor = GridBagConstraints.LINE_START
  }

private fun titleLabel(text: String, contentWidth: Int): JComponent {
  val label = boldTitleLabel()
  label.text = clipToWidth(text, label.getFontMetrics(label.font), contentWidth)
  return label
}

/**
 * Creates one bold label per wrapped line, because a plain-text label does not wrap on its own; a
 * title that fits is returned as a single label with no wrapper.
 */
private fun wrappedTitleLabel(text: String, contentWidth: Int): JComponent {
  val first = boldTitleLabel()
  val fontMetrics = first.getFontMetrics(first.font)
  val lines = wrapToWidth(text, fontMetrics, contentWidth)
  first.text = lines.first()
  if (lines.size == 1) return first

  val wrapper = JPanel(GridBagLayout())
  wrapper.isOpaque = false
  val gbc = tooltipCardConstraints()
  wrapper.add(first, gbc)
  for (line in lines.drop(1)) {
    gbc.gridy++
    wrapper.add(boldTitleLabel().apply { this.text = line }, gbc)
  }
  return wrapper
}

private fun boldTitleLabel(): JBLabel = JBLabel().apply {
  font = JBFont.label().asBold()
  foreground = JBUI.CurrentTheme.Tooltip.foreground()
}

private fun errorRow(text: String, contentWidth: Int, icon: Icon = threadTreeThreadNoticeIcon(ThreadTreeThreadNotice.ERROR)): JComponent =
  detailRow(icon, text, contentWidth).apply {
    foreground = JBUI.CurrentTheme.Label.errorForeground()
  }

private fun subtitleText(model: AgentSessionTooltipModel): String =
  model.costLabel?.let { cost -> "${model.timeLabel}  ·  $cost" } ?: model.timeLabel

/**
 * Greedy wrap: each word is added to the current line while it still fits. For example, if "alpha
 * beta" fits but "alpha beta gamma" does not, "alpha beta" is emitted and "gamma" starts the next
 * line. Text that already fits, or a non-positive width, returns the text unchanged as one line.
 */
private fun wrapToWidth(text: String, fontMetrics: FontMetrics, availableWidth: Int): List<String> {
  if (availableWidth <= 0 || fontMetrics.stringWidth(text) <= availableWidth) return listOf(text)

  val lines = mutableListOf<String>()
  var current = ""
  for (word in text.split(WHITESPACE).filter { it.isNotEmpty() }) {
    val candidate = if (current.isEmpty()) word else "$current $word"
    if (fontMetrics.stringWidth(candidate) <= availableWidth) {
      current = candidate
      continue
    }
    if (current.isNotEmpty()) {
      lines.add(current)
    }
    // A word that is too wide for a line of its own is split into chunks by breakLongWord; the
    // leftover becomes the start of the next line.
    current = breakLongWord(word, fontMetrics, availableWidth, lines)
  }
  if (current.isNotEmpty()) {
    lines.add(current)
  }
  // Text made only of whitespace yields no words, so the original text is returned as the single
  // line.
  return lines.ifEmpty { listOf(text) }
}

private fun breakLongWord(word: String, fontMetrics: FontMetrics, availableWidth: Int, lines: MutableList<String>): String {
  var remaining = word
  while (fontMetrics.stringWidth(remaining) > availableWidth) {
    val cut = longestPrefixWidth(remaining, fontMetrics, availableWidth)
    // If not even one code point fits, the rest is returned unbroken; this also stops the loop
    // from running forever.
    if (cut <= 0) return remaining
    lines.add(remaining.substring(0, cut))
    remaining = remaining.substring(cut)
  }
  return remaining
}

/**
 * Binary search over code-point counts, so surrogate pairs are never split; the result is a char
 * offset.
 */
private fun longestPrefixWidth(text: String, fontMetrics: FontMetrics, availableWidth: Int): Int {
  var lowCodePoints = 0
  var highCodePoints = text.codePointCount(0, text.length)
  while (lowCodePoints < highCodePoints) {
    // Rounding the midpoint up ensures progress when low is one below high. For "abcdef" where
    // four chars fit: mid 3 fits, mid 5 fails, mid 4 fits, so the search returns offset 4.
    val midCodePoints = (lowCodePoints + highCodePoints + 1) / 2
    val end = text.offsetByCodePoints(0, midCodePoints)
    if (fontMetrics.stringWidth(text.substring(0, end)) <= availableWidth) {
      lowCodePoints = midCodePoints
    }
    else {
      highCodePoints = midCodePoints - 1
    }
  }
  return if (lowCodePoints == 0) 0 else text.offsetByCodePoints(0, lowCodePoints)
}

private fun clipToWidth(text: String, fontMetrics: FontMetrics, availableWidth: Int): String {
  // A non-positive width, including a negative one produced in detailRow, leaves the text
  // unclipped.
  if (availableWidth <= 0) return text
  return clipTextAtEnd(text, fontMetrics, availableWidth, 0)
}

private fun detailRow(icon: Icon, text: String, contentWidth: Int): JComponent {
  val label = JBLabel(text)
  label.icon = icon
  label.foreground = JBUI.CurrentTheme.Tooltip.foreground()
  label.horizontalAlignment = SwingConstants.LEADING
  label.iconTextGap = JBUI.scale(ROW_ICON_TEXT_GAP)
  // The space for the text excludes the icon and the scaled gap between the icon and the text.
  val textWidth = contentWidth - icon.iconWidth - label.iconTextGap
  label.text = clipToWidth(text, label.getFontMetrics(label.font), textWidth)
  return label
}

private fun changesRow(changes: AgentSessionTooltipChanges): JComponent {
  val row = JPanel(GridBagLayout()).apply { isOpaque = false }
  val gbc = GridBagConstraints().apply {
    gridx = 0
    gridy = 0
    anchor = GridBagConstraints.LINE_START
  }

  // Committed changes show the "no changes" summary and hide the added and deleted line counts.
  val summaryText = if (changes.committed)
    AgentThreadsBundle.message("toolwindow.thread.tooltip.no.changes")
  else
    AgentThreadsBundle.message("toolwindow.thread.tooltip.files.changed", changes.fileCount)
  // A content width of 0 means the summary text is never clipped.
  row.add(detailRow(AllIcons.Actions.ListChanges, summaryText, 0), gbc)

  val additions = changes.additions
  val deletions = changes.deletions
  if (!changes.committed && additions != null && deletions != null) {
    gbc.gridx++
    gbc.insets = JBUI.insetsLeft(DIFF_GAP)
    row.add(diffLabel(AgentThreadsBundle.message("toolwindow.thread.changes.lines.additions", additions), FileStatus.ADDED.color), gbc)
    gbc.gridx++
    gbc.insets = JBUI.insetsLeft(DIFF_GAP / 2)
    row.add(diffLabel(AgentThreadsBundle.message("toolwindow.thread.changes.lines.deletions", deletions), threadTreeThreadDeletionColor()), gbc)
  }

  gbc.gridx++
  gbc.weightx = 1.0
  gbc.fill = GridBagConstraints.NONE
  gbc.insets = JBUI.insetsLeft(12)
  gbc.anchor = GridBagConstraints.LINE_END
  row.add(commitChip(changes.committed), gbc)
  return row
}

private fun diffLabel(text: String, color: Color?): JComponent {
  val label = JBLabel(text)
  // A null color keeps the label's default foreground.
  if (color != null) {
    label.foreground = color
  }
  return label
}

private fun commitChip(committed: Boolean): JComponent {
  val text = if (committed) AgentThreadsBundle.message("toolwindow.thread.tooltip.committed")
             else AgentThreadsBundle.message("toolwindow.thread.tooltip.not.committed")
  return CommitChip(text)
}

private fun grayLabel(text: String): JBLabel = JBLabel(text).apply {
  foreground = JBUI.CurrentTheme.Tooltip.grayedForeground()
}

private fun separator(): JComponent = object : JComponent() {
  init {
    isOpaque = false
    // The preferred width is zero; the card's horizontal fill stretches the line across the full
    // row.
    preferredSize = Dimension(0, JBUI.scale(1))
  }

  override fun paintComponent(g: Graphics) {
    g.color = JBUI.CurrentTheme.Tooltip.borderColor()
    g.fillRect(0, 0, width, height)
  }
}

/**
 * Each access returns a new empty border, 12 at the top and bottom and 16 at the sides.
 */
val AGENT_SESSION_TOOLTIP_BORDER: Border
  get() = JBUI.Borders.empty(12, 16)
