/*
 * Shows a notice banner: a badge icon beside a text column holding a bold HTML title with the
 * detail on a second line, then action links. Callers add links with addLink or addTrailingLink,
 * then call render to set the icon, the text and the accessible name and description. A custom
 * layout wraps the links into rows under the title. It also pins at most one trailing link to the
 * right end of the first row. Because the title height depends on width, the layout corrects its
 * measured height after each real layout pass.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager
import java.awt.event.ActionListener
import javax.swing.Icon
import javax.swing.JEditorPane
import javax.swing.JPanel
import javax.swing.SwingUtilities
import kotlin.math.max
import org.jetbrains.annotations.ApiStatus

/**
 * Constraint string that marks the one link pinned to the right; links added without it are found
 * by walking the parent's children.
 */
private const val TRAILING_LINK: String = "trailing"

private const val LINK_GAP: Int = 12

private const val LINE_GAP: Int = 4

private const val TITLE_GAP: Int = 8

@ApiStatus.Internal
class AgentPromptLinkNoticeBanner {
  private val badgeIcon = JBLabel()
  private val title = createAgentPromptNoticeHtmlPane().apply {
    font = JBFont.label().asBold()
    isFocusable = false
  }
  /**
   * The title is the first child, and the layout skips it by identity when it places links.
   */
  private val text = JPanel(AgentPromptLinkNoticeTextLayout(title)).apply {
    isOpaque = false
    add(title)
  }

  val component: JPanel = createAgentPromptNoticePanel(
    badge = createAgentPromptNoticeBadge(badgeIcon),
    text = text,
    iconColor = null,
    border = JBUI.insets(16),
    horizontalGap = 12,
  )

  /**
   * Links start with empty text for the caller to fill in, and they are placed in the order they
   * are added.
   */
  fun addLink(action: () -> Unit): ActionLink {
    val link = ActionLink("", ActionListener { action() })
    text.add(link)
    return link
  }

  /**
   * A second call fails with IllegalStateException from the layout's check.
   */
  fun addTrailingLink(action: () -> Unit): ActionLink {
    val link = ActionLink("", ActionListener { action() })
    text.add(link, TRAILING_LINK)
    return link
  }

  fun render(
    icon: Icon,
    title: String,
    detail: String,
  ) {
    badgeIcon.icon = agentPromptNoticeBadgeIcon(icon, badgeIcon)
    this.title.text = HtmlBuilder()
      .append(title)
      .br()
      .append(detail)
      .wrapWithHtmlBody()
      .toString()
    component.accessibleContext.accessibleName = title
    component.accessibleContext.accessibleDescription = detail
    // New text changes the HTML height, so revalidate makes the layout measure again.
    component.revalidate()
    component.repaint()
  }
}

private class AgentPromptLinkNoticeTextLayout(private val title: JEditorPane) : LayoutManager {
  private var trailing: Component? = null
  /**
   * Height from the last preferred-size pass, -1 before the first one; layoutContainer compares
   * its result against this.
   */
  private var measuredHeight = -1

  override fun addLayoutComponent(name: String?, comp: Component) {
    if (name == TRAILING_LINK) {
      check(trailing == null) { "A link notice has one link at the right end" }
      trailing = comp
    }
  }

  override fun removeLayoutComponent(comp: Component) {
    if (comp === trailing) trailing = null
  }

  override fun preferredLayoutSize(parent: Container) = arrange(parent, place = false).also { measuredHeight = it.height }

  /**
   * Minimum width 0 lets the banner shrink sideways while keeping the wrapped height.
   */
  override fun minimumLayoutSize(parent: Container) = Dimension(0, preferredLayoutSize(parent).height)

  override fun layoutContainer(parent: Container) {
    if (parent.width <= 0) return
    val height = arrange(parent, place = true).height
    // If the real width gives a different height, for example because links wrapped, the new
    // height is stored. A revalidate is then posted so ancestors ask for the preferred size again.
    // Once the heights match, nothing more is posted.
    if (height != measuredHeight) {
      measuredHeight = height
      SwingUtilities.invokeLater { parent.revalidate() }
    }
  }

  // Title on top, then links wrapped into rows below it; the trailing link stays at the right end of the first row.
  private fun arrange(parent: Container, place: Boolean): Dimension {
    val insets = parent.insets
    val known = parent.width > 0
    // Before the first layout the width is unbounded, so every link fits on one row.
    val width = if (known) parent.width - insets.left - insets.right else Int.MAX_VALUE
    val gap = JBUI.scale(LINK_GAP)
    val titleHeight = agentPromptNoticeHtmlHeight(title, if (known) width else 0)
    if (place) title.setBounds(insets.left, insets.top, width, titleHeight)
    var y = insets.top + titleHeight + JBUI.scale(TITLE_GAP)
    val trailing = trailing?.takeIf { it.isVisible }
    val trailingSize = trailing?.preferredSize ?: Dimension()
    // The first row is shortened by the trailing link and gap: with width 300, trailing 80 and gap
    // 12, the limit is 208.
    var limit = if (trailing == null) width else width - trailingSize.width - gap
    var x = 0
    var rowHeight = trailingSize.height
    var preferredWidth = if (trailing == null) 0 else trailingSize.width + gap
    parent.components.forEach { component ->
      if (component === title || component === trailing || !component.isVisible) return@forEach
      val size = component.preferredSize
      preferredWidth += size.width + gap
      // Wrap on overflow if the row already holds a link, or on the first row beside a trailing
      // link. Otherwise a lone wide link stays put. With a limit of 208, links of 100 then 120
      // wrap at 112+120=232.
      if (x + size.width > limit && (x > 0 || y == insets.top + titleHeight + JBUI.scale(TITLE_GAP) && trailing != null)) {
        y += rowHeight + JBUI.scale(LINE_GAP)
        limit = width
        x = 0
        rowHeight = 0
      }
      if (place) component.setBounds(insets.left + x, y, size.width, size.height)
      x += size.width + gap
      rowHeight = max(rowHeight, size.height)
    }
    if (place && trailing != null) {
      // The x position is clamped to 0, so a parent narrower than the link puts it at the left
      // edge.
      trailing.setBounds(insets.left + (width - trailingSize.width).coerceAtLeast(0), insets.top + titleHeight + JBUI.scale(TITLE_GAP), trailingSize.width, trailingSize.height)
    }
    // The width is every link laid on one row, minus the last gap. The title gap is counted even
    // when there are no links.
    return Dimension((preferredWidth - gap).coerceAtLeast(0) + insets.left + insets.right, y + rowHeight + insets.bottom)
  }
}
