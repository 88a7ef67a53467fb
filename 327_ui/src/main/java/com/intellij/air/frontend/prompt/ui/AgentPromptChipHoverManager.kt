/*
 * Tracks hover state for prompt chips by giving each chip object, matched by identity, a binding
 * that is built once from its subject and sibling entries. Hover lifecycles are created lazily per
 * renderer id and registered for disposal under this manager. A renderer with no hover handler is
 * cached as unsupported. On each hover change, every known lifecycle receives either the hovered
 * target or null, and the owning lifecycle's reply is kept as the chip's claimed flag. After
 * dispose, hover calls do nothing and both caches are empty.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptChipHoverAnchor
import com.intellij.air.frontend.prompt.api.AgentPromptChipHoverTarget
import com.intellij.air.frontend.prompt.api.AgentPromptChipInteractionInput
import com.intellij.air.frontend.prompt.api.AgentPromptContextRenderers
import com.intellij.air.frontend.prompt.api.ContextEntry
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import org.jetbrains.annotations.TestOnly
import java.util.IdentityHashMap

class AgentPromptChipHoverManager(parentDisposable: Disposable) : Disposable {
  /**
   * Keyed by identity, so equal but distinct chip objects get separate bindings; an entry stays
   * until targetInvalidated removes it.
   */
  private val bindings = IdentityHashMap<Any, HoverBinding>()
  /**
   * Unsupported results are cached too, so the renderer lookup runs once per renderer id.
   */
  private val lifecycleEntries = HashMap<String, LifecycleEntry>()
  private var disposed = false

  init {
    Disposer.register(parentDisposable, this)
  }

  fun updateHover(
    chip: Any,
    siblingEntries: List<ContextEntry>,
    subject: () -> ChipHoverSubject,
  ) {
    if (disposed) return
    // The subject lambda runs only on a chip's first hover; later hovers reuse the binding even if
    // siblingEntries has changed.
    val binding = bindings.getOrPut(chip) {
      createBinding(subject(), siblingEntries)
    }
    // An unsupported binding passes null, which sends null to every lifecycle and so clears any
    // open hover.
    notifyLifecycles((binding as? HoverBinding.Supported))
  }

  fun clearHover() {
    if (disposed) return
    notifyLifecycles(current = null)
  }

  fun isClaimed(chip: Any?): Boolean {
    // Unknown chips, null and unsupported bindings all give false.
    val binding = bindings[chip] as? HoverBinding.Supported ?: return false
    return binding.claimed
  }

  fun targetInvalidated(chip: Any) {
    if (disposed) return
    // Dropping the binding makes the next updateHover for this chip build a fresh target.
    val binding = bindings.remove(chip) as? HoverBinding.Supported ?: return
    binding.lifecycle.targetInvalidated(binding.target)
  }

  @TestOnly
  fun showPendingHoversForTest() {
    lifecycleEntries.values.forEach { entry ->
      when (entry) {
        is LifecycleEntry.Supported -> entry.lifecycle.showPendingForTest()
        LifecycleEntry.Unsupported -> Unit
      }
    }
  }

  private fun notifyLifecycles(current: HoverBinding.Supported?) {
    lifecycleEntries.values.forEach { entry ->
      when (entry) {
        is LifecycleEntry.Supported -> {
          val lifecycle = entry.lifecycle
          // Compared by reference: only the lifecycle owning the hovered chip gets its target, and
          // every other lifecycle is told null.
          if (current != null && current.lifecycle === lifecycle) {
            current.claimed = lifecycle.updateHover(current.target)
          }
          else {
            lifecycle.updateHover(null)
          }
        }
        LifecycleEntry.Unsupported -> Unit
      }
    }
  }

  private fun createBinding(
    subject: ChipHoverSubject,
    siblingEntries: List<ContextEntry>,
  ): HoverBinding {
    val entry = subject.entry
    val lifecycle = lifecycleEntry(entry.item.rendererId)
    // A renderer without a handler or a subject without a project both give Unsupported, which
    // then stays cached for this chip.
    if (lifecycle !is LifecycleEntry.Supported) return HoverBinding.Unsupported

    val project = subject.project ?: return HoverBinding.Unsupported
    val target = ChipHoverTarget(
      anchor = subject.anchor,
      input = AgentPromptChipInteractionInput(
        project = project,
        item = entry.item,
        projectBasePath = entry.projectBasePath,
        threadId = entry.threadId,
        parentItem = resolveParentItem(entry, siblingEntries),
        sessionAddress = entry.sessionAddress,
      ),
    )
    return HoverBinding.Supported(lifecycle.lifecycle, target)
  }

  private fun lifecycleEntry(rendererId: String): LifecycleEntry =
    lifecycleEntries.getOrPut(rendererId) {
      val handler = AgentPromptContextRenderers.getInstance().find(rendererId)?.createChipHoverHandler()
      if (handler == null) {
        LifecycleEntry.Unsupported
      }
      else {
        val lifecycle = AgentPromptChipHoverLifecycle(handler)
        // Disposing this manager therefore disposes every lifecycle it created.
        Disposer.register(this, lifecycle)
        LifecycleEntry.Supported(lifecycle)
      }
    }

  override fun dispose() {
    disposed = true
    bindings.clear()
    lifecycleEntries.clear()
  }

  private sealed interface HoverBinding {
    data object Unsupported : HoverBinding

    class Supported(
      @JvmField val lifecycle: AgentPromptChipHoverLifecycle<*>,
      @JvmField val target: AgentPromptChipHoverTarget,
      @JvmField var claimed: Boolean = false,
    ) : HoverBinding
  }

  private sealed interface LifecycleEntry {
    data object Unsupported : LifecycleEntry

    class Supported(@JvmField val lifecycle: AgentPromptChipHoverLifecycle<*>) : LifecycleEntry
  }

  private class ChipHoverTarget(
    private val anchor: ChipHoverAnchorSource,
    override val input: AgentPromptChipInteractionInput,
  ) : AgentPromptChipHoverTarget {
    override fun resolveAnchor(): AgentPromptChipHoverAnchor? = anchor.resolveAnchor()
  }
}
