package com.intellij.air.frontend.session.view.gui.ui.search

import com.intellij.air.frontend.session.view.gui.ui.util.AutoScrollPane
import com.intellij.air.frontend.session.view.gui.ui.util.TextComponentCollector
import com.intellij.openapi.Disposable
import com.intellij.ui.ComponentUtil
import com.intellij.ui.DocumentAdapter
import java.awt.Container
import java.awt.Rectangle
import java.awt.event.ContainerEvent
import java.awt.event.ContainerListener
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.SwingUtilities
import javax.swing.Timer
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.text.BadLocationException
import javax.swing.text.JTextComponent

/**
 * Search across all [JTextComponent] instances currently held in
 * [messagesColumn]. Disposing the session removes its listeners and
 * highlights.
 *
 * The session does not keep per-character indices, but instead rescans the
 * document text whenever a document or container change is signalled.
 */
class ChatSearchSession(
  private val messagesColumn: Container,
  private val onStateChanged: (State) -> Unit,
) : Disposable {

  data class State(
    val query: String,
    val currentIndex: Int,
    val totalMatches: Int,
  )

  private var query: String = ""
  private var matches: List<TextMatch> = emptyList()
  /**
   * -1 means there is no current match; it is otherwise kept within matches.indices after each
   * rebuild.
   */
  private var currentIndex: Int = -1

  // Components that currently have a document listener attached, keyed by
  // identity.
  private val listenedComponents = IdentityHashMap<JTextComponent, DocumentListener>()
  private val disposed = AtomicBoolean(false)

  private val debounceTimer = Timer(DEBOUNCE_MS) { rebuildAndPublish() }.apply {
    isRepeats = false
  }
  private var revealAfterRebuild: Boolean = false

  private val containerListener = object : ContainerListener {
    override fun componentAdded(e: ContainerEvent) {
      val component = e.child
      // Containers added later get the listener too, so additions nested at any depth trigger a
      // rescan.
      if (component is Container) installContainerListeners(component)
      scheduleRebuild()
    }

    override fun componentRemoved(e: ContainerEvent) {
      val component = e.child
      if (component is Container) removeContainerListeners(component)
      scheduleRebuild()
    }
  }

  init {
    // Listeners are installed right away so that components appended after
    // construction are picked up.
    installContainerListeners(messagesColumn)
  }

  /** Sets or replaces the active query. Triggers a rebuild via the debounce. */
  fun setQuery(newQuery: String) {
    query = newQuery
    scheduleRebuild(reveal = true)
  }

  /** Moves to the next match, wrapping around the end of the list. */
  fun goToNext() {
    if (matches.isEmpty()) return
    // mod rather than % keeps the result non-negative: from index 0 of 3, previous gives (0 -
    // 1).mod(3) = 2, where % would give -1.
    setCurrent((currentIndex + 1).mod(matches.size))
  }

  /** Moves to the previous match, wrapping around the start of the list. */
  fun goToPrevious() {
    if (matches.isEmpty()) return
    setCurrent((currentIndex - 1).mod(matches.size))
  }

  override fun dispose() {
    // compareAndSet makes dispose run at most once; later calls return immediately.
    if (!disposed.compareAndSet(false, true)) return
    debounceTimer.stop()
    removeContainerListeners(messagesColumn)
    for ((component, listener) in listenedComponents) {
      component.document?.removeDocumentListener(listener)
    }
    listenedComponents.clear()
    clearHighlights(matches)
    matches = emptyList()
    currentIndex = -1
  }

  // ---- Rescan logic ----

  private fun scheduleRebuild(reveal: Boolean = false) {
    if (disposed.get()) return
    // The reveal request is OR-ed in, so a document change scheduled after setQuery inside the
    // same debounce window does not cancel the scroll.
    revealAfterRebuild = revealAfterRebuild || reveal
    // Restarting resets the full delay. Changes arriving less than DEBOUNCE_MS apart keep
    // postponing the rebuild until they pause.
    debounceTimer.restart()
  }

  private fun rebuildAndPublish() {
    if (disposed.get()) return
    val reveal = revealAfterRebuild
    revealAfterRebuild = false

    // Remember the match we were sitting on so we can keep the user near it
    // across rebuilds instead of jumping back to the first match.
    val previousCurrent = matches.getOrNull(currentIndex)

    // Clear current highlights before re-collecting — they reference
    // components we may already be discarding.
    clearHighlights(matches)

    val components = TextComponentCollector.collect(messagesColumn)
    syncDocumentListeners(components)

    matches = if (query.isEmpty()) emptyList() else findAll(components, query)
    applyRegularHighlights(matches)
    currentIndex = restoreCurrentIndex(previousCurrent, matches)
    if (currentIndex in matches.indices) {
      applyCurrentHighlight(matches[currentIndex])
      if (reveal) scrollTo(matches[currentIndex])
    }
    // Published on every rebuild, even when nothing changed. With no matches this is currentIndex
    // -1 and total 0.
    onStateChanged(State(query, currentIndex, matches.size))
  }

  private fun setCurrent(index: Int) {
    if (index != currentIndex) {
      val previous = matches.getOrNull(currentIndex)
      previous?.let { applyRegularHighlight(it) }
      currentIndex = index
      applyCurrentHighlight(matches[currentIndex])
      onStateChanged(State(query, currentIndex, matches.size))
    }
    // Scrolls even when the index is unchanged, so stepping through a single match re-reveals it.
    scrollTo(matches[index])
  }

  private fun findAll(components: List<JTextComponent>, query: String): List<TextMatch> {
    val result = mutableListOf<TextMatch>()
    val needle = query
    for (component in components) {
      val document = component.document ?: continue
      val text: String = try {
        document.getText(0, document.length)
      } catch (_: BadLocationException) {
        continue
      }
      // Matching ignores case character by character on the original text, so the offsets found
      // here are used directly as document offsets.
      val haystack = text
      var from = 0
      // Stops once the rest of the text is shorter than the needle, since no further match can
      // fit.
      while (from <= haystack.length - needle.length) {
        val idx = haystack.indexOf(needle, startIndex = from, ignoreCase = true)
        if (idx < 0) break
        result += TextMatch(component, idx, idx + needle.length)
        // Advancing by the needle length makes matches non-overlapping, so "aa" in "aaaa" yields
        // offsets 0 and 2, not 0, 1, 2. The floor of 1 keeps the loop moving if the needle were
        // ever empty.
        from = idx + needle.length.coerceAtLeast(1)
      }
    }
    return result
  }

  /**
   * Finds the new index that best corresponds to the user's previous
   * "current" position. Components are matched by identity.
   */
  private fun restoreCurrentIndex(previous: TextMatch?, newMatches: List<TextMatch>): Int {
    if (newMatches.isEmpty()) return -1
    if (previous == null) return 0
    // Same component, offset at or after the previous one — preferred.
    val sameComponent = newMatches.indexOfFirst {
      // Relies on newMatches being ordered by component, then by offset, so the first hit is the
      // nearest match at or after the old position.
      it.component === previous.component && it.start >= previous.start
    }
    if (sameComponent >= 0) return sameComponent
    // Otherwise the first match anywhere in the same component.
    val sameComponentAny = newMatches.indexOfFirst {
      it.component === previous.component
    }
    if (sameComponentAny >= 0) return sameComponentAny
    return 0
  }

  // ---- Highlighting ----

  private fun applyRegularHighlights(matches: List<TextMatch>) {
    for (match in matches) applyRegularHighlight(match)
  }

  private fun applyRegularHighlight(match: TextMatch) {
    val highlighter = match.component.highlighter ?: return
    // Remove the existing tag (if any) before adding a new one.
    removeHighlight(match)
    // If the offsets are out of range, the tag stays null and the match remains without a
    // highlight.
    match.highlightTag = try {
      highlighter.addHighlight(match.start, match.end, ChatMatchHighlightPainters.regular)
    } catch (_: BadLocationException) {
      null
    }
  }

  private fun applyCurrentHighlight(match: TextMatch) {
    val highlighter = match.component.highlighter ?: return
    removeHighlight(match)
    match.highlightTag = try {
      highlighter.addHighlight(match.start, match.end, ChatMatchHighlightPainters.current)
    } catch (_: BadLocationException) {
      null
    }
  }

  private fun removeHighlight(match: TextMatch) {
    val tag = match.highlightTag ?: return
    match.component.highlighter?.removeHighlight(tag)
    match.highlightTag = null
  }

  private fun clearHighlights(matches: List<TextMatch>) {
    for (match in matches) removeHighlight(match)
  }

  // ---- Scrolling ----

  private fun scrollTo(match: TextMatch) {
    // Deferred so that scrolling happens after pending layout. By then the component may have been
    // removed, hence the isShowing check.
    SwingUtilities.invokeLater {
      val component = match.component
      if (!component.isShowing) return@invokeLater
      val scrollPane = ComponentUtil.getParentOfType(AutoScrollPane::class.java, component) ?: return@invokeLater
      try {
        val rect: Rectangle = component.modelToView2D(match.start)?.bounds ?: return@invokeLater
        // If the end offset has no view, the start rectangle alone is revealed.
        val rect2 = component.modelToView2D(match.end)?.bounds ?: rect
        val revealRect = rect.union(rect2)
        scrollPane.reveal(component, revealRect)
      } catch (_: BadLocationException) {
        // Offsets are no longer valid — drop the scroll.
      }
    }
  }

  // ---- Document / container listeners ----

  /**
   * Reconciles [listenedComponents] with the live set of components. We
   * attach a [DocumentAdapter] to newly seen components and detach it from
   * components that are no longer in the tree.
   */
  private fun syncDocumentListeners(components: List<JTextComponent>) {
    // Identity keys make membership depend on the component instance, regardless of any equals
    // override.
    val next = IdentityHashMap<JTextComponent, Boolean>()
    for (c in components) next[c] = true

    val iterator = listenedComponents.entries.iterator()
    while (iterator.hasNext()) {
      val (component, listener) = iterator.next()
      // A missing key returns null, which also counts as "no longer present".
      if (next[component] != true) {
        component.document?.removeDocumentListener(listener)
        iterator.remove()
      }
    }
    for (component in components) {
      if (component in listenedComponents) continue
      val listener = object : DocumentAdapter() {
        override fun textChanged(e: DocumentEvent) {
          scheduleRebuild()
        }
      }
      component.document?.addDocumentListener(listener)
      listenedComponents[component] = listener
    }
  }

  /**
   * Installs the container listener on the given container and every nested
   * container.
   */
  private fun installContainerListeners(root: Container) {
    root.addContainerListener(containerListener)
    for (i in 0 until root.componentCount) {
      val child = root.getComponent(i)
      if (child is Container) installContainerListeners(child)
    }
  }

  private fun removeContainerListeners(root: Container) {
    root.removeContainerListener(containerListener)
    for (i in 0 until root.componentCount) {
      val child = root.getComponent(i)
      if (child is Container) removeContainerListeners(child)
    }
  }

  companion object {
    /** Delay in milliseconds before a scheduled rebuild runs; bursts of changes collapse into one rebuild. */
    private const val DEBOUNCE_MS = 100
  }
}
