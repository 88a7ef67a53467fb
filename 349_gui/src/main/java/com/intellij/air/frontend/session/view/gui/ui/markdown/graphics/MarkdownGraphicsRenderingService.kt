/*
 * Finds the registered diagram renderers, failing at once if the diagrams module did not load, and
 * keeps finished diagram states in a cache bounded by the total length of their SVG markup. A
 * write first drops stale entries and skips documents over the limit. It then inserts the new
 * state and evicts the least recently accessed entries until the total fits. Every access locks on
 * the map.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import org.jetbrains.annotations.TestOnly

private const val MAX_READY_SVG_LENGTH = 1_000_000

internal fun registeredRenderers(): MarkdownGraphicsRenderers =
  MarkdownGraphicsRenderers.instanceOrNull
  ?: error("The diagrams module of the chat did not load")

/**
 * Access-ordered cache of finished diagram states, bounded by the total length of their SVG markup.
 */
internal class MarkdownGraphicsReadyCache(
  private val maxSvgLength: Int = MAX_READY_SVG_LENGTH,
) {
  // The true flag orders iteration by access, so get moves a key to the end and the iterator
  // starts at the least recently used entry.
  private val states = LinkedHashMap<MarkdownGraphicsReadyKey, MarkdownGraphicsRenderState.Ready>(16, 0.75f, true)
  private var svgLength = 0

  operator fun get(key: MarkdownGraphicsReadyKey): MarkdownGraphicsRenderState.Ready? {
    synchronized(states) {
      return states[key]
    }
  }

  operator fun set(key: MarkdownGraphicsReadyKey, state: MarkdownGraphicsRenderState.Ready) {
    synchronized(states) {
      // Drop the entry being replaced and entries of the same kind rendered with another look.
      removeIf { existing ->
        existing == key ||
        (existing.kind == key.kind && existing.look != key.look)
      }

      val length = state.document.svg.length
      // A document over the limit is not cached at all, for example 1,200,000 characters against
      // the default 1,000,000.
      if (length > maxSvgLength) {
        return
      }

      states[key] = state
      svgLength += length

      // Example: a total of 900,000 plus 300,000 gives 1,200,000, and dropping a 250,000 oldest
      // entry leaves 950,000. The new entry fits alone, so the loop stops before reaching it.
      val oldest = states.values.iterator()
      while (svgLength > maxSvgLength) {
        svgLength -= oldest.next().document.svg.length
        oldest.remove()
      }
    }
  }

  @TestOnly
  fun keys(): List<MarkdownGraphicsReadyKey> {
    synchronized(states) {
      return states.keys.toList()
    }
  }

  private fun removeIf(predicate: (MarkdownGraphicsReadyKey) -> Boolean) {
    val iterator = states.entries.iterator()
    while (iterator.hasNext()) {
      val (key, state) = iterator.next()
      if (predicate(key)) {
        // Keeps svgLength in step with the map so the eviction loop in set sums correctly.
        svgLength -= state.document.svg.length
        iterator.remove()
      }
    }
  }
}
