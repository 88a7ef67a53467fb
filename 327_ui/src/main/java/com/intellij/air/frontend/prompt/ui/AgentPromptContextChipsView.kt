/*
 * Keeps a panel of context chips in step with the view model's entry list and manages the popup
 * list of chips hidden by the row layout. Entries are collected on the EDT and re-rendered only
 * when the list changes. Each render appends the overflow button after the chips. `toggleList`
 * opens a popup backed by a child coroutine scope. `popup` and `popupScope` are set together there
 * and cleared together in `listClosed`, which the popup's close listener calls. The list closes
 * when the entries become empty, when the overflow button is hidden, or when the view model's
 * scope is cancelled.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.prompt.api.AgentPromptContextChipsViewModel
import com.intellij.air.frontend.prompt.api.AgentPromptContextEntryOpener
import com.intellij.air.frontend.prompt.api.ContextEntry
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.application.EDT
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.PopupShowOptions
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.asDisposable
import com.intellij.util.ui.JBUI
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.MouseEvent
import javax.swing.JPanel
import javax.swing.SwingUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.jetbrains.annotations.TestOnly

/**
 * Renders the context chips row and owns the overflow button next to them, which opens the list of the chips hidden by
 * the row layout.
 */
internal class AgentPromptContextChipsView(private val viewModel: AgentPromptContextChipsViewModel) {
  /**
   * This is null before the first render. Equality against it lets identical lists skip
   * rebuilding.
   */
  private var renderedEntries: List<ContextEntry>? = null
  private val hover: AgentPromptChipHoverManager
  private val overflow: AgentPromptContextChipsOverflowButton
  /**
   * A non-null popup means the list is open. It is paired with `popupScope`, and both are reset in
   * `listClosed`.
   */
  private var popup: JBPopup? = null
  private var popupScope: CoroutineScope? = null

  val component: JPanel

  init {
    // The hover manager lives as long as the view model's scope.
    hover = AgentPromptChipHoverManager(viewModel.scope.asDisposable())
    overflow = AgentPromptContextChipsOverflowButton { toggleList() }
    val panel = JPanel(AgentPromptContextChipRowLayout(overflow, JBUI.scale(CHIP_GAP)))
    panel.isOpaque = false
    component = panel
    // When the layout hides the overflow button, nothing is hidden any more, so an open list is
    // closed.
    overflow.addComponentListener(object : ComponentAdapter() {
      override fun componentHidden(event: ComponentEvent) {
        overflowHidden()
      }
    })

    // The current entries are drawn immediately. If the collector's first value equals them,
    // render's equality check skips it.
    render(viewModel.entries.value)
    viewModel.scope.launch(Dispatchers.EDT) {
      viewModel.entries.collect { entries -> render(entries) }
    }
    // This coroutine only waits. When the view model's scope is cancelled, it closes any open
    // list.
    viewModel.scope.launch(Dispatchers.EDT) {
      try {
        awaitCancellation()
      }
      finally {
        popup?.cancel()
      }
    }
  }

  private fun render(entries: List<ContextEntry>) {
    if (entries == renderedEntries) return
    renderedEntries = entries
    component.renderContextChips(entries, { entry, gesture ->
      openAgentPromptContextEntry(
        component = component,
        entry = entry,
        gesture = gesture,
        entries = entries,
      )
    }, viewModel, hover)
    // The overflow button is added after the chips on every render, so it follows them in the
    // panel.
    component.add(overflow)
    // Nothing can be hidden without entries: close an open list.
    if (entries.isEmpty()) popup?.cancel()
  }

  /**
   * A second click cancels the open popup. Its `onClosed` then runs `listClosed`, which clears the
   * state.
   */
  private fun toggleList() {
    val existing = popup
    if (existing != null) {
      existing.cancel()
      return
    }
    val entries = renderedEntries
    // No list is opened before the first render, with no entries, or while the button is off
    // screen, since the popup is positioned against it.
    if (entries.isNullOrEmpty() || !overflow.isShowing) return
    // The list's view model runs in a child scope. It ends when the list closes or when the parent
    // scope ends.
    val scope = viewModel.scope.childScope("Agent prompt context chips list")
    val view = newListView(scope)
    val newPopup = JBPopupFactory.getInstance()
      .createComponentPopupBuilder(view.component, null)
      .setRequestFocus(true)
      .setFocusable(true)
      .setCancelOnClickOutside(true)
      // A press on the overflow button is left to its own click, which closes the list.
      .setCancelCallback {
        // Returning false for a press on the overflow button keeps the popup open. Otherwise the
        // press would close it and the following click would reopen it at once; this way the click
        // reaches `toggleList`, which cancels it.
        val event = IdeEventQueue.getInstance().trueCurrentEvent
        // The queue's event targets the window, so the pressed component is looked up at its point.
        !(event is MouseEvent && event.id == MouseEvent.MOUSE_PRESSED && event.component != null &&
          SwingUtilities.getDeepestComponentAt(event.component, event.x, event.y)
            ?.let { SwingUtilities.isDescendingFrom(it, overflow) } == true)
      }
      .setCancelKeyEnabled(true)
      .addListener(object : JBPopupListener {
        override fun onClosed(event: LightweightWindowEvent) {
          listClosed()
        }
      })
      .createPopup()
    // State is stored before `show`, so any later click or close sees the open list.
    popup = newPopup
    popupScope = scope
    overflow.listShown = true
    // The list opens above the overflow button, right-aligned to it.
    newPopup.show(PopupShowOptions.aboveComponentRightAligned(overflow).withPopupComponentUnscaledGap(LIST_GAP))
  }

  private fun newListView(scope: CoroutineScope): AgentPromptContextChipsListView {
    return AgentPromptContextChipsListView(
      AgentPromptContextChipsListViewModelImpl(
        scope,
        viewModel,
        object : AgentPromptContextEntryOpener {
          override fun open(entry: ContextEntry, gesture: AirOpenGesture) = openFromList(entry, gesture)
        },
      )
    )
  }

  /**
   * The list is closed first, then the entry is opened with all rendered entries as context, or an
   * empty list if none were rendered.
   */
  internal fun openFromList(entry: ContextEntry, gesture: AirOpenGesture) {
    popup?.cancel()
    val entries = renderedEntries ?: emptyList()
    openAgentPromptContextEntry(component, entry, gesture = gesture, entries = entries)
  }

  /**
   * Cancelling the child scope stops the list view model's coroutines. The flag switches the
   * button's chevron back to down.
   */
  internal fun listClosed() {
    popup = null
    popupScope?.cancel()
    popupScope = null
    overflow.listShown = false
  }

  internal fun overflowHidden() {
    popup?.cancel()
  }

  private companion object {
    const val CHIP_GAP = 8
    /**
     * This gap is passed unscaled, and the show options apply the scaling.
     */
    const val LIST_GAP = 8
  }

  /**
   * Builds the list view without a popup, using the caller's scope.
   */
  @TestOnly
  internal fun listForTest(scope: CoroutineScope): AgentPromptContextChipsListView = newListView(scope)
}
