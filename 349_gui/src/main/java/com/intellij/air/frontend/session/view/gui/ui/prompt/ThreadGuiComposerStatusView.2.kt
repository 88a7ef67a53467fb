package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.prompt.ui.AgentPromptComposerStateModel
import com.intellij.air.frontend.session.preferences.ThreadGuiRuntimeConnection
import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.frontend.session.preferences.sendReconnects
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.prompt.send.composerReadyHint
import com.intellij.air.shared.core.changesAfterRead
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionEntry
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import com.intellij.ide.setToolTipText
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.UI
import com.intellij.openapi.keymap.Keymap
import com.intellij.openapi.keymap.KeymapManagerListener
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.launchOnShow
import javax.swing.JLabel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.Nls

/**
 * Renders session status in the composer: loading/error placeholders, the
 * chained-session waiting banner, availability placeholders and composer tips.
 */
internal class ThreadGuiComposerStatusView(
  private val scope: CoroutineScope,
  private val composer: AirPromptPanel,
  private val metadata: StateFlow<ThreadGuiSessionMetadata>,
  private val composerState: AgentPromptComposerStateModel,
  private val activePrefixCommand: StateFlow<AgentPromptCommandCompletionEntry?>,
  private val queueSnapshots: StateFlow<ThreadGuiFollowUpQueueSnapshot>,
  private val runtimeConnection: StateFlow<ThreadGuiRuntimeConnection>,
  private val tips: ThreadGuiComposerTipState,
  private val promptSuggestionsShown: StateFlow<Boolean>,
) {
  private var typedText = ""
  private var composerVisible = true
  private var idleHintHeld = false
  private var sessionPlaceholderActive = false
  private var shownPlaceholder: String? = null

  // Hidden until the session reports chained sessions it is waiting on.
  val chainedSessionWaitingBanner = JLabel().apply {
    isOpaque = false
    isVisible = false
    foreground = JBColor.namedColor("Link.activeForeground", JBColor(0x2470B3, 0x548AF7))
    border = JBUI.Borders.empty(0, 8, 6, 8)
  }

  init {
    // Each source is turned into a flow before any collector starts. Every collector below
    // re-renders only while a session placeholder is active, so loading and error text stays in
    // place.
    val composerChanges = composerState.state.changesAfterRead()
    val pausedChanges = queueSnapshots.changesAfterRead { it.isPaused }
    val reconnectChanges = runtimeConnection.changesAfterRead { it.sendReconnects }
    val tipChanges = tips.tip.changesAfterRead()
    val suggestionSettingChanges = promptSuggestionsShown.changesAfterRead()
    scope.launch {
      composerChanges.collect {
        withContext(Dispatchers.UI) {
          // A changed admission decision changes both the write gate and the
          // idle hint, so re-render availability for an active session.
          if (sessionPlaceholderActive) {
            // Admission feeds both the editor's enabled state and the hint, so this source re-runs
            // the full availability render. The other sources only touch the placeholder.
            renderAvailability(metadata.value)
          }
        }
      }
    }
    scope.launch {
      pausedChanges.collect {
        withContext(Dispatchers.UI) {
          // A pause/resume flip changes the idle hint wording without any
          // input-state change.
          if (sessionPlaceholderActive) {
            renderPlaceholder(metadata.value)
          }
        }
      }
    }
    scope.launch {
      reconnectChanges.collect {
        withContext(Dispatchers.UI) {
          // Shared-send reconnecting hint appears/clears off this signal.
          if (sessionPlaceholderActive) {
            renderPlaceholder(metadata.value)
          }
        }
      }
    }
    scope.launch {
      tipChanges.collect {
        withContext(Dispatchers.UI) {
          // Surfaces a changed tip without waiting for the next keystroke.
          if (sessionPlaceholderActive) {
            renderPlaceholder(metadata.value)
          }
        }
      }
    }
    scope.launch {
      suggestionSettingChanges.collect {
        withContext(Dispatchers.UI) {
          if (sessionPlaceholderActive) {
            renderPlaceholder(metadata.value)
          }
        }
      }
    }
    // Record the Play tip as seen once the composer is actually shown; the
    // on-show job lives as long as the scope.
    scope.launch(Dispatchers.UI) {
      val showing = composer.editorTextField.launchOnShow("composer play tip show") {
        recordPlayTipShowIfSeen()
      }
      try {
        // Keeps this coroutine alive until the scope is cancelled, so the finally block stops the
        // on-show job together with the scope.
        awaitCancellation()
      }
      finally {
        showing.cancel()
      }
    }
    // Refresh the idle hint when the keymap or a shortcut shown in the tip changes.
    ApplicationManager.getApplication().messageBus.connect(scope)
      .subscribe(KeymapManagerListener.TOPIC, object : KeymapManagerListener {
        override fun activeKeymapChanged(keymap: Keymap?) {
          renderKeymapChange()
        }

        override fun shortcutsChanged(keymap: Keymap, actionIds: MutableCollection<String>, fromSettings: Boolean) {
          // Only shortcut edits to the actions named in the tip can change its text. Other keymap
          // edits are ignored.
          if (actionIds.any { it in TIP_KEY_ACTION_IDS }) {
            renderKeymapChange()
          }
        }
      })
  }

  private fun renderKeymapChange() {
    // Listener callbacks are not assumed to be on the UI thread. The flag and the render are read
    // on the UI dispatcher, like every other render path here.
    scope.launch(Dispatchers.UI) {
      if (sessionPlaceholderActive) {
        renderPlaceholder(metadata.value)
      }
    }
  }

  fun renderLoading() {
    // Clearing the session flag stops the collectors and onComposerChanged from overwriting the
    // connecting text.
    clearIdleHintHold()
    // While loading, the editor stays enabled so text can be typed early. An error disables it.
    composer.editorTextField.isEnabled = true
    composer.editorTextField.putClientProperty("air.thread.gui.semantic.ready", false)
    setPlaceholder(ThreadGuiBundle.message("thread.gui.input.connecting"))
  }

  fun renderError(message: @Nls String) {
    clearIdleHintHold()
    composer.editorTextField.isEnabled = false
    composer.editorTextField.putClientProperty("air.thread.gui.semantic.ready", false)
    setPlaceholder(message)
  }

  @Suppress("HardCodedStringLiteral") // user-composed chained-session titles
  fun renderWaitingBanner(metadata: ThreadGuiSessionMetadata) {
    if (metadata.waitingOnSessionTitles.isEmpty()) {
      chainedSessionWaitingBanner.isVisible = false
      chainedSessionWaitingBanner.text = null
      chainedSessionWaitingBanner.toolTipText = null
      return
    }
    chainedSessionWaitingBanner.text = chainedSessionWaitingBannerText(metadata.waitingOnSessionTitles)
    // HtmlChunk.text escapes the user-composed titles, so they show as plain text in the tooltip.
    chainedSessionWaitingBanner.setToolTipText(HtmlChunk.text(chainedSessionWaitingBannerText(metadata.waitingOnSessionTitles, false)))
    chainedSessionWaitingBanner.isVisible = true
  }

  fun renderAvailability(
    metadata: ThreadGuiSessionMetadata,
    typedText: String = this.typedText,
    composerVisible: Boolean = this.composerVisible,
  ) {
    // The composer is writable when send is admitted or when the metadata
    // still allows editing the input.
    sessionPlaceholderActive = true
    // These are stored so later re-renders from the collectors and the keymap listener reuse them
    // as defaults.
    this.typedText = typedText
    this.composerVisible = composerVisible
    var editorEnabled = composerState.state.value.acceptsSend || canEditInput(metadata)
    // The accessible ready property also counts a session waiting on chained
    // sessions as ready.
    var semanticReady = composerState.state.value.acceptsSend || metadata.waitingOnSessionTitles.isNotEmpty()
    composer.editorTextField.isEnabled = editorEnabled
    composer.editorTextField.putClientProperty("air.thread.gui.semantic.ready", semanticReady)
    renderWaitingBanner(metadata)
    renderPlaceholder(metadata, activePrefixCommand.value)
  }

  /**
   * A non-blank argument hint of the active prefix command takes precedence
   * over the empty-state hint.
   */
  fun renderPlaceholder(
    metadata: ThreadGuiSessionMetadata,
    activePrefixCommand: AgentPromptCommandCompletionEntry? = this.activePrefixCommand.value,
    typedText: String = this.typedText,
    composerVisible: Boolean = this.composerVisible,
  ) {
    this.typedText = typedText
    this.composerVisible = composerVisible
    // This must run before inputEmptyText, which reads idleHintHeld when it builds the idle hint.
    updateIdleHintHold(metadata)
    // A blank or missing argument hint falls through to the empty-state hint.
    val prefixArgumentHint = activePrefixCommand?.argumentHint?.takeIf { it.isNotBlank() }
    setPlaceholder(prefixArgumentHint ?: inputEmptyText(metadata))
    // This runs after setPlaceholder because the check compares the tip against shownPlaceholder.
    recordPlayTipShowIfSeen()
  }

  /** Qualification is decided in [playTipSeen]; this wrapper contributes
   *  only the live conditions that need Swing/StateFlow state. */
  private fun recordPlayTipShowIfSeen() {
    val field = composer.editorTextField
    if (playTipSeen(
        tip = tips.tip.value,
        placeholder = shownPlaceholder,
        tipText = tipText(),
        typedText = typedText,
        composerOnScreen = field.isOnScreen(),
      )
    ) {
      tips.playTipShown()
    }
  }

  /**
   * Tracks the composer's value and visibility. Only an active session
   * placeholder is re-rendered; loading/error placeholders are never replaced.
   */
  fun onComposerChanged(typedText: String, composerVisible: Boolean) {
    this.typedText = typedText
    this.composerVisible = composerVisible
    if (!sessionPlaceholderActive) {
      return
    }
    // Explicit arguments are passed although the fields were just set, keeping this call in step
    // with renderPlaceholder's own assignments.
    renderPlaceholder(metadata.value, typedText = typedText, composerVisible = composerVisible)
  }

  @NlsSafe
  fun inputEmptyText(metadata: ThreadGuiSessionMetadata): String {
    // A running turn whose follow-up queue is paused shows the ready hint.
    if (metadata.promptTurnActive && queueSnapshots.value.isPaused) {
      return composerReadyHint()
    }
    if (composerState.state.value.acceptsSend) {
      // While send is admitted, the reconnect hint replaces the idle hint for as long as
      // sendReconnects holds.
      return if (runtimeConnection.value.sendReconnects) ThreadGuiBundle.message("thread.gui.input.hint.reconnect")
      else promptSuggestionIdleHintText(tipText(), idleHintHeld)
    }
    // A session waiting on chained sessions keeps the idle hint.
    if (metadata.waitingOnSessionTitles.isNotEmpty()) {
      return promptSuggestionIdleHintText(tipText(), idleHintHeld)
    }
    if (metadata.promptTurnActive) return ThreadGuiBundle.message("thread.gui.input.hint.active")
    // Without a blocking message from the composer state, the generic read-only hint is shown.
    return composerState.state.value.blockingMessage ?: ThreadGuiBundle.message("thread.gui.input.readonly")
  }

  /** The current tip's text, or the first composer tip when it has none. */
  private fun tipText(): String =
    tips.tip.value.text() ?: composerFirstTipText()

  /** Recomputes whether the idle hint is held back for a pending or visible
   *  prompt suggestion. */
  private fun updateIdleHintHold(metadata: ThreadGuiSessionMetadata) {
    val turnActive = metadata.promptTurnActive
    // The offer depends on whether prompt suggestions are shown. That is why a change to that
    // setting triggers a re-render.
    val offer = promptSuggestionOffer(metadata, promptSuggestionsShown.value)
    idleHintHeld = promptSuggestionIdleHintHeld(typedText, turnActive, composerVisible, offer.pending,
      promptSuggestionShadowVisible(offer.text, typedText, turnActive, composerVisible))
  }

  /** Ends the session placeholder; the next availability render
   *  re-establishes it. */
  private fun clearIdleHintHold() {
    sessionPlaceholderActive = false
    idleHintHeld = false
  }

  private fun setPlaceholder(message: @Nls String) {
    // An empty message becomes null. This removes the placeholder and the accessible description,
    // and leaves no placeholder for the Play tip check.
    val shown = message.takeIf { it.isNotEmpty() }
    shownPlaceholder = shown
    composer.editorTextField.setPlaceholder(shown)
    // Keep the accessible description in sync with the placeholder.
    composer.editorTextField.accessibleContext?.accessibleDescription = shown
  }
}
