/*
 * Shows a subagent's lifecycle as a collapsible block with the subagent tool icon, a
 * SubagentLifecycleHeader and an expandable markdown description. Each presentation from the view
 * model is rendered on the EDT. Every render rewrites the header text and accessible names, but
 * the markdown is only reset when the description changes. Clicking the header's name link opens
 * the subagent whose id is current in the lifecycle when the click happens.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.subagent

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.CollapsibleBlockPanel
import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownPanel
import com.intellij.air.frontend.session.view.gui.ui.messages.ExpandableContentPanel
import com.intellij.air.frontend.session.view.gui.ui.util.toolIcon
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SubagentLifecyclePresentation
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SubagentLifecycleViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import com.intellij.openapi.application.EDT
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.SwingConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class SubagentLifecycleView(
  override val viewModel: SubagentLifecycleViewModel,
  parentScope: CoroutineScope,
) : MessageBlockView<SubagentLifecycleViewModel>(parentScope) {
  private val header = SubagentLifecycleHeader {
    viewModel.chatSessionContext.openSubagent(
      viewModel.lifecycle.value.subagentId,
    )
  }
  private val details = MarkdownPanel(
    parent = this,
    lifetime = lifeScope,
    context = viewModel.chatSessionContext,
    visualStyle = true,
  ).apply {
    border = JBUI.Borders.empty(6, 20)
    contentForeground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
  }
  private val detailsContainer = ExpandableContentPanel(details, 1).apply {
    border = RoundBorder()
  }
  private val block = CollapsibleBlockPanel().apply {
    setLeadingVisualOffset(left = -1, top = -1)
    leading = JBLabel(toolIcon(ThreadGuiToolType.Subagent)).apply { verticalAlignment = SwingConstants.CENTER }
    headerContent = header
    content = detailsContainer
    isExpandable = true
  }
  /**
   * The last description pushed into the markdown panel, null before the first render.
   */
  private var renderedDescription: String? = null

  init {
    add(block, BorderLayout.CENTER)
    // Rendering is pinned to the EDT because it changes Swing components.
    lifeScope.renderEach(viewModel.presented, Dispatchers.EDT, ::render)
  }

  fun render(presentation: SubagentLifecyclePresentation) {
    val block = presentation.block
    val model = presentation.model
    val action = block.actionText()
    header.update(action, block.name, model)
    // Skips parsing the markdown again and refreshing the container when a presentation repeats
    // the same description. When the text changes, refresh follows setText so the expandable
    // container adapts to the new content.
    if (renderedDescription != block.description) {
      renderedDescription = block.description
      details.setText(block.description)
      detailsContainer.refresh()
    }
    // With a model, the bundle message adds the model name; without one, the name is the action
    // and the subagent name separated by a space. The same name is set on the block header and on
    // the whole view.
    val accessibleName = model?.let {
      ThreadGuiBundle.message("chat.subagent.lifecycle.accessible.with.model", action, block.name, it.name)
    } ?: "$action ${block.name}"
    this.block.setHeaderAccessibleName(accessibleName)
    accessibleContext.accessibleName = accessibleName
  }

  internal val canExpand: Boolean get() = block.canExpand

  /**
   * Returns the last rendered description, or an empty string before the first render.
   */
  internal val descriptionText: String get() = renderedDescription.orEmpty()
}
