package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptChipHoverAnchor
import com.intellij.air.frontend.prompt.api.AgentPromptChipHoverHandler
import com.intellij.air.frontend.prompt.api.AgentPromptChipHoverTarget
import com.intellij.air.frontend.prompt.api.AgentPromptChipInteractionInput
import com.intellij.air.frontend.prompt.api.AgentPromptContextRenderers
import com.intellij.ide.DataManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.util.Disposer
import java.awt.Point
import java.awt.Rectangle
import java.util.IdentityHashMap
import javax.swing.JComponent
import javax.swing.SwingUtilities

/**
 * Routes editor context-chip hover events to context-specific hover handlers.
 *
 * Each chip's renderer id selects the context renderer that may supply a hover
 * handler. Bindings are tracked by renderer identity, and handlers are created
 * once per renderer id.
 */
internal class AgentPromptChipHoverManager(parentDisposable: Disposable) : Disposable {
  /**
   * Keyed by renderer identity, so equal but distinct renderers get separate bindings. Unsupported
   * results are cached too and stay until targetInvalidated or dispose.
   */
  private val bindings = IdentityHashMap<InlineContextRenderer, HoverBinding>()
  /**
   * One entry per renderer id, including Unsupported, so handler lookup and creation run at most
   * once per id.
   */
  private val handlerEntries = HashMap<String, HandlerEntry>()
  private var disposed = false

  init {
    Disposer.register(parentDisposable, this)
  }

  /**
   * Passes the target of the inlay currently under the mouse to its handler and
   * clears the hover in every other handler.
   */
  fun updateHover(
    editor: EditorEx,
    inlay: Inlay<InlineContextRenderer>?,
    siblingEntries: List<ContextEntry>,
  ) {
    if (disposed) return
    // A null inlay or an unsupported chip leaves this null, and every handler is then told nothing
    // is hovered.
    val currentBinding = inlay?.let { binding(editor, it, siblingEntries) } as? HoverBinding.Supported
    handlerEntries.values.forEach { entry ->
      if (entry !is HandlerEntry.Supported) return@forEach
      if (currentBinding != null && currentBinding.handler === entry.handler) {
        // The handler's answer is stored on the binding for isClaimed to read.
        currentBinding.claimed = entry.handler.updateHover(currentBinding.target)
      }
      else {
        // Handlers that don't own the hovered chip are told nothing is hovered.
        entry.handler.updateHover(null)
      }
    }
  }

  /**
   * Reports whether a hover handler has claimed the target of this chip.
   */
  fun isClaimed(renderer: InlineContextRenderer?): Boolean {
    val binding = renderer?.let { bindings[it] as? HoverBinding.Supported }
    return binding?.claimed == true
  }

  /**
   * Drops the renderer's binding and tells its handler that the target is gone.
   */
  fun targetInvalidated(renderer: InlineContextRenderer) {
    if (disposed) return
    // Unsupported bindings are dropped without notifying anyone.
    val binding = bindings.remove(renderer) as? HoverBinding.Supported ?: return
    binding.handler.targetInvalidated(binding.target)
  }

  private fun binding(
    editor: EditorEx,
    inlay: Inlay<InlineContextRenderer>,
    siblingEntries: List<ContextEntry>,
  ): HoverBinding {
    val renderer = inlay.renderer
    bindings[renderer]?.let { return it }
    return createBinding(editor, inlay, siblingEntries).also { bindings[renderer] = it }
  }

  private fun createBinding(
    editor: EditorEx,
    inlay: Inlay<InlineContextRenderer>,
    siblingEntries: List<ContextEntry>,
  ): HoverBinding {
    val renderer = inlay.renderer
    val anchorComponent: JComponent = editor.contentComponent
    val entry = renderer.presentation.entry
    val handlerEntry = handlerEntry(entry.item.rendererId)
    if (handlerEntry !is HandlerEntry.Supported) return HoverBinding.Unsupported

    val dataContext = DataManager.getInstance().getDataContext(anchorComponent)
    // The project comes from the component's data context, with the editor's project as fallback.
    val project = dataContext.getData(CommonDataKeys.PROJECT) ?: editor.project
    if (project == null || project.isDisposed) return HoverBinding.Unsupported
    return HoverBinding.Supported(
      handler = handlerEntry.handler,
      target = ChipHoverTarget(
        editor = editor,
        inlay = inlay,
        input = AgentPromptChipInteractionInput(
          project = project,
          item = entry.item,
          projectBasePath = entry.projectBasePath,
          threadId = entry.threadId,
          parentItem = resolveParentItem(entry, siblingEntries),
          sessionAddress = entry.sessionAddress,
        ),
      ),
    )
  }

  private fun handlerEntry(rendererId: String): HandlerEntry {
    return handlerEntries.getOrPut(rendererId) {
      val handler = AgentPromptContextRenderers.find(rendererId)?.createChipHoverHandler()
      if (handler == null) HandlerEntry.Unsupported
      else {
        // The handler is disposed together with this manager.
        Disposer.register(this, handler)
        HandlerEntry.Supported(handler)
      }
    }
  }

  override fun dispose() {
    // Later updateHover and targetInvalidated calls become no-ops.
    disposed = true
    bindings.clear()
    handlerEntries.clear()
  }

  /**
   * Hover target bound to a single chip inlay; its anchor is resolved from the
   * inlay's current bounds on screen.
   */
  private class ChipHoverTarget(
    @JvmField val editor: EditorEx,
    @JvmField val inlay: Inlay<InlineContextRenderer>,
    override val input: AgentPromptChipInteractionInput,
  ) : AgentPromptChipHoverTarget {
    override fun resolveAnchor(): AgentPromptChipHoverAnchor? {
      // Recomputed on every call, so it follows scrolling; null if the component is hidden, the
      // inlay is invalid, the editor is disposed or the inlay has no bounds.
      val component = editor.contentComponent.takeIf { it.isShowing } ?: return null
      if (!inlay.isValid || editor.isDisposed) return null
      val bounds = inlay.bounds ?: return null
      // Inlay bounds are in content-component coordinates. For example, (40, 10) in a component
      // whose screen origin is (300, 200) becomes (340, 210).
      val screenOrigin = Point(bounds.x, bounds.y).also {
        SwingUtilities.convertPointToScreen(it, component)
      }
      return AgentPromptChipHoverAnchor(
        component = component,
        screenBounds = Rectangle(screenOrigin.x, screenOrigin.y, bounds.width, bounds.height),
      )
    }
  }

  private sealed interface HandlerEntry {
    data object Unsupported : HandlerEntry
    class Supported(@JvmField val handler: AgentPromptChipHoverHandler) : HandlerEntry
  }

  private sealed interface HoverBinding {
    data object Unsupported : HoverBinding
    class Supported(
      @JvmField val handler: AgentPromptChipHoverHandler,
      @JvmField val target: AgentPromptChipHoverTarget,
      @JvmField var claimed: Boolean = false,
    ) : HoverBinding
  }
}
