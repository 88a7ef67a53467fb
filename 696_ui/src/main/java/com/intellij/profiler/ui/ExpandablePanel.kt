/*
 * Shows one wrapped component in one of two forms: an expanded view with a header above it, or a
 * collapsed strip built from that same header panel and an expand button. The two forms start with
 * opposite visibility, and toggleExpand always flips both together, so only one is visible at a
 * time. Clicking the expand button or running the toolbar's collapse action first switches
 * visibility and then calls the matching callback. addTo puts the expanded view into a splitter
 * beside a host's other component and docks the collapsed strip on the right. removeFrom undoes
 * that layout.
 */
package com.intellij.profiler.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.RightAlignedToolbarAction
import com.intellij.openapi.actionSystem.toolbarLayout.ToolbarLayoutStrategy
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.ui.JBColor
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.SideBorder
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.components.BorderLayoutPanel
import java.awt.Dimension
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent

/**
 * This UI element shows [expandedPanel] either expanded with a header or collapsed into a button.
 */
class ExpandablePanel(
  private val expandedPanel: JComponent,
  private val isExpandedByDefault: Boolean,
  private val expandButtonText: String,
  private val collapseButtonText: String,
  private val actionToolbarPlace: String,
  private val onExpand: () -> Unit,
  private val onCollapse: () -> Unit,
  private val additionalActions: List<AnAction>
) {
  /**
   * @param expandedPanel Component that will be shown expanded
   * @param isExpandedByDefault By default is [expandedPanel] part of the panel or hidden
   * @param expandButtonText Text of the collapsed button and of the header label
   * @param collapseButtonText Text of the "collapse" action
   * @param onExpand Additional action that will be invoked after expanding [expandedPanel]
   * @param onCollapse Additional action that will be invoked after collapsing [expandedPanel]
   */
  @Deprecated("Use the constructor with additionalActions parameter",
              ReplaceWith("ExpandablePanel(expandedPanel, isExpandedByDefault, expandButtonText, collapseButtonText, actionToolbarPlace, onExpand, onCollapse, emptyList())"))
  /**
   * Forwards an empty action list, so the header toolbar holds only the collapse action.
   */
  constructor(
    expandedPanel: JComponent,
    isExpandedByDefault: Boolean,
    expandButtonText: String,
    collapseButtonText: String,
    actionToolbarPlace: String,
    onExpand: () -> Unit,
    onCollapse: () -> Unit
  ) : this(
    expandedPanel,
    isExpandedByDefault,
    expandButtonText,
    collapseButtonText,
    actionToolbarPlace,
    onExpand,
    onCollapse,
    emptyList()
  )

  private val expandButton = ExpandEventContentButton(expandButtonText, AllIcons.General.ChevronLeft).apply {
    border = SideBorder(JBColor.border(), 1)
  }

  val collapsedContent: JComponent
  /**
   * Visibility starts from isExpandedByDefault, and collapsedContent below starts from its
   * negation.
   */
  val expandedContent: JComponent = BorderLayoutPanel().apply {
    isVisible = isExpandedByDefault
    addToCenter(expandedPanel)
  }
  private val headerLabel = JBLabel(expandButtonText, UIUtil.ComponentStyle.SMALL).apply {
    border = JBUI.Borders.emptyLeft(JBUI.scale(10))
  }

  init {
    // Toolbar order is additionalActions as given, then the collapse action. Its target component
    // is the expanded view, so the actions read their context from that component.
    val toolbar: ActionToolbar = ActionManager.getInstance().createActionToolbar(actionToolbarPlace, DefaultActionGroup(additionalActions + MyCollapseAction()), true)
      .apply {
        targetComponent = expandedContent
        layoutStrategy = ToolbarLayoutStrategy.NOWRAP_STRATEGY
      }
    val headerPanel = BorderLayoutPanel().apply {
      addToCenter(headerLabel)
      addToRight(toolbar.component)
      border = SideBorder(JBColor.border(), 8)
      // Keeps the header from shrinking narrower than the toolbar. The width is read once here, so
      // later changes to the toolbar do not update it.
      minimumSize = Dimension(toolbar.component.preferredSize.width, minimumSize.height)
    }
    (expandedContent as BorderLayoutPanel).addToTop(headerPanel)

    collapsedContent = CollapsedContent(headerPanel, expandButton).apply {
      isVisible = !isExpandedByDefault
    }

    // Visibility is switched before requestFocus so that focus goes to a component that is already
    // showing. onExpand runs last, after the layout has changed.
    expandButton.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        toggleExpand(true)
        expandedContent.requestFocus()
        onExpand()
      }
    })
  }

  /**
   * The splitter holds otherComponent first and the expanded view second. removeFrom depends on
   * that order to find the splitter again. proportionKey and proportion are passed to the splitter
   * unchanged.
   */
  fun addTo(panel: BorderLayoutPanel, otherComponent: JComponent, proportionKey: String, proportion: Float) {
    expandedContent.putClientProperty("BE_CONTROLS_SKIP", true)
    collapsedContent.putClientProperty("BE_CONTROLS_SKIP", true)

    val splitter = OnePixelSplitter(proportionKey, proportion).apply {
      firstComponent = otherComponent
      secondComponent = expandedContent
    }

    panel.addToCenter(splitter)
    panel.addToRight(collapsedContent)
  }

  fun removeFrom(panel: BorderLayoutPanel) {
    panel.remove(collapsedContent)
    // If there is no matching splitter, or more than one, the method returns here with only the
    // collapsed strip removed.
    val splitter = panel.components.filterIsInstance<OnePixelSplitter>().filter { it.secondComponent === expandedContent }.singleOrNull() ?: return
    panel.remove(splitter)
    // Puts the original component back in the center in place of the splitter.
    panel.addToCenter(splitter.firstComponent)
  }

  /**
   * Sets both flags together, so the two views never show at the same time. For example,
   * expand=false hides the expanded view and shows the collapsed strip.
   */
  private fun toggleExpand(expand: Boolean) {
    collapsedContent.isVisible = !expand
    expandedContent.isVisible = expand
  }

  /**
   * Right-aligned in the header toolbar, and usable while indexing because it extends
   * DumbAwareAction.
   */
  private inner class MyCollapseAction : DumbAwareAction(), RightAlignedToolbarAction {

    init {
      templatePresentation.text = collapseButtonText
      templatePresentation.icon = AllIcons.General.ChevronRight
    }

    override fun actionPerformed(e: AnActionEvent) {
      toggleExpand(false)
      // onCollapse runs only after the views have switched.
      onCollapse()
    }
  }
}
