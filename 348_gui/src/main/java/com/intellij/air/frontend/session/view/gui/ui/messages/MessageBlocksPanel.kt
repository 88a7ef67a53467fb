/*
 * Shows routed message blocks while the panel is on screen. Each block list passes through the
 * router, and each resulting route list is rendered into the view, followed by revalidate, repaint
 * and the callback, all on EDT. Tests read counters for render passes and route builds.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.AgentMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import com.intellij.openapi.application.EDT
import com.intellij.util.ui.launchOnShow

import java.awt.BorderLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.annotations.TestOnly

/**
 * The list of agent message blocks. Subscribes to the blocks flow while shown and renders
 * the routed blocks into [MessageBlocksView] on EDT.
 */
class MessageBlocksPanel(
  blocks: StateFlow<List<AgentMessageBlockViewModel<*>>>,
  subscribeOnShow: Boolean = true,
) : OpaquePanel(BorderLayout()) {
  /**
   * Subscribes to the view model's blocks, with subscription on show turned on.
   */
  constructor(vm: AgentMessageViewModel) : this(vm.blocks)

  private val router = MessageBlocksRouter()

  private val view = MessageBlocksView()
  private var renderPassCount = 0

  init {
    add(view, BorderLayout.CENTER)
    // When this is false nothing collects, and the caller must run collectBlocks itself.
    if (subscribeOnShow) subscribeToBlocks(blocks)
  }

  private fun subscribeToBlocks(blocks: StateFlow<List<AgentMessageBlockViewModel<*>>>) {
    // The coroutine runs only while the panel is showing and is cancelled when it is hidden.
    launchOnShow(this::class.java.simpleName) {
      launch(Dispatchers.EDT) {
        collectBlocks(blocks)
      }
    }
  }

  internal suspend fun collectBlocks(
    blocks: StateFlow<List<AgentMessageBlockViewModel<*>>>,
    onRendered: () -> Unit = {},
  ) {
    router.route(blocks).collect { routes ->
      withContext(Dispatchers.EDT) {
        view.render(routes)
        // Counts render passes, one per emitted route list; tests read it.
        renderPassCount++
        revalidate()
        repaint()
        // Runs last, so a waiting caller sees components that are already rendered and
        // revalidated.
        onRendered()
      }
    }
  }

  @TestOnly
  internal fun getRenderedBlockCount(): Int = view.componentCount

  @TestOnly
  internal fun getRenderPassCountForTest(): Int = renderPassCount

  @TestOnly
  internal fun getRouteBuildCountForTest(): Int = router.routeBuildCount
}
