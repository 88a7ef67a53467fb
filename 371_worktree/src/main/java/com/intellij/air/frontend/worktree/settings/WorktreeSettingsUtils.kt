/*
 * Builds the worktree settings UI pieces and the helpers behind them. It checks a chosen parent
 * directory and returns a localized error or null, and turns a last-update timestamp into relative
 * or dated text. On the Swing side, `createWorktreeCardList` wraps each content component with
 * `createWorktreeCard` into a `WorktreeCardPanel`. Each panel's `updateUI` installs a
 * `WorktreeCardPanelUI`, which tracks mouse hover through the panel's `isHovered` flag and paints
 * a rounded fill and then a border. Only the first card's top corners and the last card's bottom
 * corners are rounded, so the stack reads as one block. `ProjectItemRenderer` draws
 * `ProjectWorkspace` entries in a combo box with an icon resolved from the recent-projects
 * manager.
 */
package com.intellij.air.frontend.worktree.settings

import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.frontend.session.state.SessionWorkspace
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.worktree.AirWorktreeBundle
import com.intellij.ide.RecentProjectsManagerBase
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.io.FileUtil
import com.intellij.ui.JBColor
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.hover.HoverStateListener
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.NamedColorUtil
import com.intellij.util.ui.UIUtil
import java.awt.BasicStroke
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Dimension
import java.awt.Graphics
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.geom.Path2D
import java.nio.file.Files
import java.nio.file.InvalidPathException
import java.nio.file.Paths
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import javax.swing.DefaultListCellRenderer
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.plaf.PanelUI
import kotlin.math.min

object WorktreeSettingsUtils {
  /**
   * Returns null when the path is usable, otherwise the message for the first failing check:
   * blank, unparsable, missing, then symlink or not a directory. `Files.isDirectory` follows links
   * by default, so the explicit symlink test is what rejects a link that points at a real
   * directory.
   */
  fun validateWorktreeParentPath(parentPath: String): String? {
    if (parentPath.isBlank()) {
      return AirWorktreeBundle.message("working.tree.dialog.location.validation.empty")
    }

    val path = try {
      // `Paths.get` throws `InvalidPathException` for strings the default file system cannot
      // parse, and that becomes the invalid-path message instead of propagating.
      Paths.get(parentPath)
    }
    catch (_: InvalidPathException) {
      return AirWorktreeBundle.message("working.tree.dialog.location.validation.invalid.path")
    }

    if (!Files.exists(path)) {
      return AirWorktreeBundle.message("working.tree.dialog.location.validation.do.not.exist")
    }
    if (Files.isSymbolicLink(path) || !Files.isDirectory(path)) {
      return AirWorktreeBundle.message("working.tree.dialog.location.validation.not.directory")
    }

    return null
  }

  internal object PrettyDate {
    /**
     * Format a timestamp for display in the worktree list "last update" label.
     * Returns a localized relative time for today, yesterday and the last week,
     * and a plain date for anything older.
     */
    fun formatWorktreeLastUpdate(lastUpdateAtMs: Long, nowMs: Long, zoneId: ZoneId): String {
      // Both instants are converted in the same zone, so "today" and "yesterday" are calendar days
      // as the user sees them, not 24-hour spans.
      val lastUpdate = Instant.ofEpochMilli(lastUpdateAtMs).atZone(zoneId)
      val now = Instant.ofEpochMilli(nowMs).atZone(zoneId)

      val lastUpdateDate = lastUpdate.toLocalDate()
      val today = now.toLocalDate()

      // The branch order matters. For example, with now on the 2nd at 00:10 and an update on the
      // 1st at 23:50, the yesterday branch applies even though only 20 minutes passed. An update
      // exactly 7 days back is not before `today.minusDays(7)`, so it gets the "last week" text; 8
      // days back gets the bare date.
      return when {
        lastUpdateDate == today -> {
          // Same day → “16 minutes ago” / “16 hours ago”
          val duration = Duration.between(lastUpdate, now)
          // `coerceAtLeast(0)` turns an update time later than now on the same day into 0. For
          // example, 90 minutes elapsed gives 1 hour, and 59 minutes gives 0 hours, so the minutes
          // message with 59 is used.
          val hoursDiff = duration.toHours().coerceAtLeast(0)

          if (hoursDiff == 0L) {
            val minutes = duration.toMinutes().coerceAtLeast(0)
            AirWorktreeBundle.message("worktree.settings.last.update.minutes", minutes)
          }
          else {
            AirWorktreeBundle.message("worktree.settings.last.update.hours", hoursDiff)
          }
        }

        lastUpdateDate == today.minusDays(1) -> {
          // Yesterday → “yesterday at HH:MM”
          AirWorktreeBundle.message("worktree.settings.last.update.yesterday", lastUpdate.format(WORKTREE_UPDATE_TIME_FORMATTER))
        }

        lastUpdateDate.isBefore(today.minusDays(7)) -> {
          // More than 1 week → “DD.MM.YY”
          lastUpdate.format(WORKTREE_UPDATE_DATE_FORMATTER)
        }

        else -> {
          // Within the last week → “on DD.MM.YY”
          AirWorktreeBundle.message("worktree.settings.last.update.last.week", lastUpdate.format(WORKTREE_UPDATE_DATE_FORMATTER))
        }
      }
    }

    /**
     * Time with only hours and minutes, e.g. `HH:mm`.
     */
    private val WORKTREE_UPDATE_TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    /**
     * Short date format, `dd.MM.yy`.
     */
    private val WORKTREE_UPDATE_DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yy")
  }

  internal object Components {
    internal object RoundCornerCard {
      /**
       * These flags decide whether the card's two top corners and two bottom corners are curved;
       * the left and right corners on the same edge are always treated alike.
       */
      internal data class WorktreeCardCorners(
        val isTopRounded: Boolean,
        val isBottomRounded: Boolean,
      )

      /**
       * The fill colour when not hovered is the `JPanel`'s own `background`, so callers set it
       * after construction.
       */
      internal class WorktreeCardPanel(
        val corners: WorktreeCardCorners,
        val cornerRadius: Int = JBUI.scale(6),
        val hoverBackground: Color,
        val borderColor: Color,
      ) : JPanel(BorderLayout()) {
        var isHovered: Boolean = false
          set(value) {
            // An unchanged value returns early, so repeated hover events for the same state do not
            // trigger repaints.
            if (field == value) {
              return
            }
            field = value
            repaint()
          }

        init {
          // The panel is non-opaque so Swing paints the parent behind it, which keeps the area
          // outside the rounded corners from showing a square background.
          isOpaque = false
        }

        override fun updateUI() {
          // `JPanel`'s constructor calls `updateUI`, so this delegate is installed during
          // construction. A look-and-feel change reinstalls it rather than a default panel UI.
          setUI(WorktreeCardPanelUI())
        }
      }

      private class WorktreeCardPanelUI : PanelUI() {
        override fun installUI(component: JComponent) {
          super.installUI(component)
          val panel = component as WorktreeCardPanel
          // Tracks mouse hover so the card can repaint with the hover background
          val hoverListener = object : HoverStateListener() {
            override fun hoverChanged(component: Component, hovered: Boolean) {
              panel.isHovered = hovered
            }
          }
          // The listener is kept in a client property so that `uninstallUI` can remove this same
          // instance; without it, each reinstall would leave an extra listener behind.
          panel.putClientProperty(HOVER_LISTENER_KEY, hoverListener)
          hoverListener.addTo(panel)
        }

        override fun uninstallUI(component: JComponent) {
          val panel = component as WorktreeCardPanel
          val listener = panel.getClientProperty(HOVER_LISTENER_KEY) as? HoverStateListener
          listener?.removeFrom(panel)
          panel.putClientProperty(HOVER_LISTENER_KEY, null)
          super.uninstallUI(component)
        }

        override fun paint(g: Graphics, component: JComponent) {
          val panel = component as WorktreeCardPanel
          // Painting works on a copy of the graphics that is disposed in `finally`, so the
          // antialiasing, colour and stroke changes do not leak into child painting.
          val g2 = g.create() as java.awt.Graphics2D
          try {
            GraphicsUtil.setupAAPainting(g2)

            g2.color = if (panel.isHovered) panel.hoverBackground else panel.background
            g2.fill(createCardShape(panel))

            val strokeWidth = JBUI.scale(1).toFloat()
            g2.color = panel.borderColor
            g2.stroke = BasicStroke(strokeWidth)
            // The border path is inset by half the stroke width so a stroke centred on the path
            // stays inside the bounds. For example, a 1px stroke gives a 0.5 inset, and the right
            // edge lands at width - 0.5.
            g2.draw(createCardBorderShape(panel, strokeWidth / 2.0))
          }
          finally {
            g2.dispose()
          }
        }

        private fun createCardShape(panel: WorktreeCardPanel, inset: Double = 0.0): Path2D.Double {
          val left = inset
          val top = inset
          val right = panel.width - inset
          val bottom = panel.height - inset
          // The radius is clamped to half the shorter side and to at least zero. For example,
          // radius 6 on a card 8px tall gives an arc of 4, and a zero-size panel gives 0.
          val arc = panel.cornerRadius.toDouble().coerceAtMost(min(right - left, bottom - top) / 2).coerceAtLeast(0.0)
          val corners = panel.corners
          val path = Path2D.Double()

          // The path runs clockwise from the top-left corner. Each rounded corner is a quadratic
          // curve whose control point is the square corner itself; unrounded corners stay square.
          path.moveTo(if (corners.isTopRounded) left + arc else left, top)
          path.lineTo(if (corners.isTopRounded) right - arc else right, top)
          if (corners.isTopRounded) path.quadTo(right, top, right, top + arc)
          path.lineTo(right, if (corners.isBottomRounded) bottom - arc else bottom)
          if (corners.isBottomRounded) path.quadTo(right, bottom, right - arc, bottom)
          path.lineTo(if (corners.isBottomRounded) left + arc else left, bottom)
          if (corners.isBottomRounded) path.quadTo(left, bottom, left, bottom - arc)
          path.lineTo(left, if (corners.isTopRounded) top + arc else top)
          if (corners.isTopRounded) path.quadTo(left, top, left + arc, top)
          path.closePath()

          return path
        }

        private fun createCardBorderShape(panel: WorktreeCardPanel, inset: Double): Path2D.Double {
          val left = inset
          val top = inset
          val right = panel.width - inset
          val bottom = panel.height - inset
          val arc = panel.cornerRadius.toDouble().coerceAtMost(min(right - left, bottom - top) / 2).coerceAtLeast(0.0)
          val corners = panel.corners
          val path = Path2D.Double()

          // When the top is not rounded, the path starts at the top-right corner and is never
          // closed, so no top edge is drawn. A middle card then relies on the bottom edge of the
          // card above it as the divider, while a first card draws a full closed outline.
          if (corners.isTopRounded) {
            path.moveTo(left + arc, top)
            path.lineTo(right - arc, top)
            path.quadTo(right, top, right, top + arc)
          }
          else {
            path.moveTo(right, top)
          }
          path.lineTo(right, if (corners.isBottomRounded) bottom - arc else bottom)
          if (corners.isBottomRounded) path.quadTo(right, bottom, right - arc, bottom)
          path.lineTo(if (corners.isBottomRounded) left + arc else left, bottom)
          if (corners.isBottomRounded) path.quadTo(left, bottom, left, bottom - arc)
          path.lineTo(left, if (corners.isTopRounded) top + arc else top)
          if (corners.isTopRounded) {
            path.quadTo(left, top, left + arc, top)
            path.closePath()
          }

          return path
        }

        private companion object {
          val HOVER_LISTENER_KEY: Key<HoverStateListener> = Key.create<HoverStateListener>("Air.WorktreeCard.HoverListener")
        }
      }
    }

    internal object WorktreeOneCard {
      internal fun createWorktreeCard(
        content: JComponent,
        isFirst: Boolean,
        isLast: Boolean,
        background: Color = UIUtil.getPanelBackground(),
        hoverBackground: Color = JBUI.CurrentTheme.ActionButton.hoverBackground(),
        borderColor: Color = JBColor.border(),
      ): JComponent {
        // Content is made transparent so the card's fill and hover colour show through behind it.
        content.isOpaque = false

        return RoundCornerCard.WorktreeCardPanel(RoundCornerCard.WorktreeCardCorners(isFirst, isLast), hoverBackground = hoverBackground, borderColor = borderColor).apply {
          this.background = background
          add(content, BorderLayout.CENTER)
        }
      }
    }

    internal object WorktreeList {
      internal fun createWorktreeCardList(
        banner: JComponent?,
        contents: List<JComponent>,
        equalWidthColumns: List<List<JComponent>> = emptyList(),
      ): JComponent {
        // Each inner list is resized before layout so the panel builder reads the adjusted
        // preferred widths.
        equalWidthColumns.forEach(WorktreeSettingsUtils.Components.WorktreeList::setEqualPreferredWidth)

        // Colours are resolved once and shared by every card in the list.
        val background = UIUtil.getPanelBackground()
        val hoverBackground = JBUI.CurrentTheme.ActionButton.hoverBackground()
        val borderColor = JBColor.border()

        return panel {
          if (banner != null) {
            row {
              cell(banner).align(AlignX.FILL)
            }.bottomGap(BottomGap.SMALL)
          }

          // Index 0 rounds the top and `lastIndex` rounds the bottom, so a single item is rounded
          // on all corners. Empty `contents` yields only the banner row, if one is given.
          contents.forEachIndexed { index, content ->
            row {
              cell(
                WorktreeSettingsUtils.Components.WorktreeOneCard.createWorktreeCard(
                  content,
                  isFirst = index == 0,
                  isLast = index == contents.lastIndex,
                  background = background,
                  hoverBackground = hoverBackground,
                  borderColor = borderColor,
                )
              ).align(AlignX.FILL)
            }.topGap(TopGap.NONE)
          }
        }
      }

      private fun setEqualPreferredWidth(components: List<JComponent>) {
        // An empty list returns without changes. Widths of 80 and 120 both become 120, and each
        // component keeps its own height.
        val width = components.maxOfOrNull { it.preferredSize.width } ?: return
        components.forEach { component ->
          component.preferredSize = Dimension(width, component.preferredSize.height)
        }
      }
    }

    internal object Combobox {
      /**
       * Project item renderer which shows the project's icon, name and worktree count,
       * with the project's path in a smaller font below.
       *
       * @param iconSize The size of the project icon
       */
      internal class ProjectItemRenderer(private val iconSize: Int) : DefaultListCellRenderer() {

        override fun getListCellRendererComponent(
          list: JList<*>?,
          value: Any?,
          index: Int,
          isSelected: Boolean,
          cellHasFocus: Boolean,
        ): Component {
          val greyForeground = NamedColorUtil.getInactiveTextColor()
          // Any value that is not a `ProjectWorkspace` falls back to the default label rendering.
          val workspace = value as? ProjectWorkspace
            ?: return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)

          // Swing renders a combo box's closed display with index -1. There the count is blanked
          // and only the icon-and-name row is returned, with no path line.
          val wtGrayText = if (index == -1) "" else workspace.worktrees.size.toString()
          val iconNamePanel: DialogPanel = panel {
            row {
              icon(resolveProjectIcon(workspace, iconSize)).align(AlignX.LEFT).gap(RightGap.SMALL)
              text(workspace.displayName).align(AlignX.LEFT)
                .gap(RightGap.COLUMNS)
              // The empty resizable label absorbs spare width, pushing the count text to the right
              // edge.
              label("").resizableColumn()
              text(wtGrayText).let { text ->
                text.align(AlignX.RIGHT).applyToComponent {
                  foreground = greyForeground
                }
              }
            }
          }

          if (index == -1) {
            iconNamePanel.background = if (isSelected) JBUI.CurrentTheme.List.buttonHoverBackground() else UIUtil.getListBackground()
            return iconNamePanel
          }

          // A workspace without a project directory shows an empty path line.
          val projectDirectory = workspace.projectDirectory?.displayText ?: ""
          val shortPath = FileUtil.getLocationRelativeToUserHome(projectDirectory, false)

          val pathLabel = JLabel()
          pathLabel.text = shortPath
          val font = list?.font ?: pathLabel.font
          // The path font is 85% of the list font; for example, 13pt becomes 11.05pt.
          pathLabel.font = font.deriveFont(font.size2D * 0.85f)
          pathLabel.foreground = UIUtil.getContextHelpForeground()
          pathLabel.background = if (isSelected) JBUI.CurrentTheme.List.buttonHoverBackground() else UIUtil.getListBackground()

          // Two stacked rows share column 0, and horizontal fill with weight 1 stretches both to
          // the cell width.
          val itemPanel = JPanel(GridBagLayout())
          itemPanel.border = JBUI.Borders.empty(10)
          val gbc = GridBagConstraints()
          gbc.gridx = 0
          gbc.fill = GridBagConstraints.HORIZONTAL
          gbc.weightx = 1.0

          gbc.gridy = 0
          gbc.insets = JBUI.insets(3)
          itemPanel.add(iconNamePanel, gbc)
          gbc.gridy = 1
          gbc.insets = JBUI.insets(0, 6, 6, 6)
          itemPanel.add(pathLabel, gbc)

          itemPanel.background = if (isSelected) JBUI.CurrentTheme.List.buttonHoverBackground() else UIUtil.getListBackground()

          iconNamePanel.background = if (isSelected) JBUI.CurrentTheme.List.buttonHoverBackground() else UIUtil.getListBackground()
          // The name row is made non-opaque so the item panel's background shows through it.
          iconNamePanel.isOpaque = false

          return itemPanel
        }
      }

      private fun resolveProjectIcon(workspace: SessionWorkspace, projectIconSize: Int): Icon {
        // The icon lookup key is the project directory's legacy path string, falling back to the
        // workspace id's when there is no directory.
        val projectPathStr = workspace.projectDirectory?.toLegacyBackendPathString()
                             ?: workspace.id.toLegacyBackendPathString()

        return RecentProjectsManagerBase.getInstanceEx().getProjectIcon(projectPathStr, true, projectIconSize, workspace.displayName)
      }
    }
  }

}
