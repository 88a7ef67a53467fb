package com.intellij.air.frontend.session.view.gui.ui.blocks

import com.intellij.air.frontend.session.view.gui.ui.components.CollapsibleBlockPanel
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.session.view.gui.ui.messages.ExpandableContentPanel
import com.intellij.air.frontend.session.view.gui.ui.util.toolIcon
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentToolViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import com.intellij.openapi.util.NlsSafe
import com.intellij.ui.components.JBLabel
import java.awt.BorderLayout
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.SwingConstants

/**
 * Common shell for tool blocks.
 *
 * Every view-model-backed tool block communicates through the leading icon/header/content API
 * provided by `CollapsibleBlockPanel`.
 *
 * Responsibilities:
 * - initializes the shared icon/header/content layout
 * - exposes tool identity and icon helpers for subclasses
 * - manages the shared expandable-content wrapper lifecycle and refresh API
 * - preserves expansion state across expandability transitions
 */
internal abstract class ToolBasedBlockView<ViewModel : AgentToolViewModel<*>>(
  final override val viewModel: ViewModel,
) : MessageBlockView<ViewModel>() {

  /**
   * Starts as Transcript, so applying Transcript to a fresh block returns early and does nothing.
   */
  protected var renderContext: MessageBlockRenderContext = MessageBlockRenderContext.Transcript
    private set

  val toolType: ThreadGuiToolType?
    get() = viewModel.toolType

  protected val toolIcon: Icon
    get() = toolIcon(toolType)

  protected val isGroupRow: Boolean
    get() = renderContext == MessageBlockRenderContext.WorkflowDetail

  protected val forceHeaderShimmer: Boolean
    get() = renderContext == MessageBlockRenderContext.Confirmation

  /**
   * The icon is read from toolType once here; later toolType changes do not update this label.
   */
  protected val leadingIcon: JBLabel = JBLabel(toolIcon).apply {
    verticalAlignment = SwingConstants.CENTER
  }

  /** Concrete panel owning icon, disclosure chevron, header, accessibility, actions and content slot. */
  private val collapsibleBlock = CollapsibleBlockPanel().apply {
    setLeadingVisualOffset(-1, -1)
    setLeading(leadingIcon)
    onExpandedChanged = this@ToolBasedBlockView::onExpandedChanged
  }

  /** Lazily-created scroll wrapper shared by every expandable tool content area. */
  private var expandableContent: ExpandableContentPanel? = null

  /** Expansion state to apply once the block becomes expandable. */
  private var expandedStateToRestore: Boolean? = null

  init {
    add(collapsibleBlock, BorderLayout.CENTER)
  }

  /** Child class provides specific header content. */
  protected fun setHeaderContent(
    component: JComponent,
    @NlsSafe accessibleName: String? = null,
  ) {
    collapsibleBlock.setHeaderContent(component)
    collapsibleBlock.setHeaderAccessibleName(accessibleName)
  }

  protected fun setHeaderActions(component: JComponent?) {
    collapsibleBlock.setHeaderActions(component)
  }

  /**
   * A pending state that has not been applied yet wins over the current visual state, so a block
   * that cannot expand yet still reports the requested state.
   */
  val expandedStateToPreserve: Boolean
    /** Returns the state callers should persist for a later `restoreExpandedState` call. */
    get() = expandedStateToRestore ?: isExpanded()

  fun isExpanded(): Boolean = collapsibleBlock.isExpanded()

  protected fun setExpanded(value: Boolean) { collapsibleBlock.setExpanded(value) }

  protected open fun onExpandedChanged(expanded: Boolean) {}

  /** Installs the scrolling viewport used by the disclosure body. */
  protected fun setCollapsibleContent(component: JComponent, footer: JComponent? = null) {
    // Content may be installed only once; a second call throws IllegalStateException.
    check(expandableContent == null) { "A tool block can only install its expandable content once" }
    val expandable = ExpandableContentPanel(component, 1).also {
      it.border = RoundBorder()
    }
    expandableContent = expandable
    // A footer sits below the scroll wrapper in one panel, outside the scrolling area; without a
    // footer the wrapper is the content itself.
    collapsibleBlock.setContent(
      footer?.let { additionalFooter ->
        OpaquePanel(BorderLayout()).apply {
          add(expandable, BorderLayout.CENTER)
          add(additionalFooter, BorderLayout.SOUTH)
        }
      } ?: expandable,
    )
  }

  /** Refreshes the expandable content wrapper, if one has been installed. */
  fun refreshCollapsibleContent() {
    expandableContent?.refresh()
  }

  /** Toggles expandability and applies any pending expansion state once the block becomes expandable. */
  protected fun setExpandable(value: Boolean) {
    collapsibleBlock.setExpandable(value)
    // Becoming expandable applies and clears any pending state; turning expandability off keeps it
    // pending.
    if (value) {
      expandedStateToRestore?.let { collapsibleBlock.setExpanded(it) }
      expandedStateToRestore = null
    }
  }

  /** Stores state for commands that temporarily render as non-disclosable headers. */
  fun restoreExpandedState(value: Boolean) {
    expandedStateToRestore = value
    when {
      // Collapsing, or a state the block can show now, is applied at once; only an expand request
      // on a collapsed block that cannot expand stays pending.
      !value || collapsibleBlock.isExpanded() || collapsibleBlock.canExpand -> {
        collapsibleBlock.setExpanded(value)
        expandedStateToRestore = null
      }
      else -> {
        // The state stays pending; setExpandable applies it once the header can expand.
      }
    }
  }

  /** Aligns the leading icon and the header content with the first visual row, or centers them. */
  protected fun setLeadingIconTopAligned(topAligned: Boolean) {
    leadingIcon.verticalAlignment = if (topAligned) SwingConstants.TOP else SwingConstants.CENTER
    collapsibleBlock.setHeaderContentTopAligned(topAligned)
  }

  /** Hides the leading icon for group rows and notifies subclasses about the new context. */
  final override fun applyRenderContext(renderContext: MessageBlockRenderContext) {
    // onRenderContextChanged fires only when the context actually changes.
    if (this.renderContext == renderContext) {
      return
    }
    this.renderContext = renderContext
    // WorkflowDetail rows drop the leading icon; any other context reinstalls the same label.
    collapsibleBlock.setLeading(if (isGroupRow) null else leadingIcon)
    // Runs after renderContext is set, so isGroupRow and forceHeaderShimmer already reflect the
    // new context.
    onRenderContextChanged()
  }

  protected open fun onRenderContextChanged() {}

  val canCollapse: Boolean
    get() = collapsibleBlock.canCollapse

  val canExpand: Boolean
    get() = collapsibleBlock.canExpand

  fun collapse() {
    collapsibleBlock.collapse()
  }

  fun expand() {
    collapsibleBlock.expand()
  }

}
