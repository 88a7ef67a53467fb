package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.util.concurrency.annotations.RequiresEdt
import javax.swing.JComponent
import javax.swing.JPanel

/** Hosts a single inline prompt card laid out for the given surface. The editor surface paints the current editor background and retunes it on a theme switch; the welcome screen host is transparent. */
internal class AgentPromptInlineEditorHost(private val surface: AgentPromptInlineHostSurface) : JPanel() {
  private var card: AgentPromptInlineEmptyStateComponent? = null
  private var paintsEditorBackground: Boolean = false

  init {
    // The heights are read through lambdas on each layout pass, so they track whichever card is
    // mounted and count as 0 while none is.
    layout = AgentPromptInlineEditorHostLayout(
      surface = surface,
      insets = surface.agentPromptInlineHostLayoutInsets(),
      transientProvisioningHeight = { card?.transientProvisioningHeight() ?: 0 },
      transientBelowContentHeight = { card?.transientBelowContentHeight() ?: 0 },
    )
    when (surface) {
      AgentPromptInlineHostSurface.EDITOR -> {
        paintsEditorBackground = true
        isOpaque = true
        background = editorBackground()
      }
      AgentPromptInlineHostSurface.WELCOME_SCREEN -> {
        // The welcome screen host stays non-opaque and paints nothing of its own; it gets a stable component name.
        isOpaque = false
        name = "air-welcome-screen-prompt-host"
      }
    }
  }

  /** The mounted card's editable prompt text, read live from the card, or null while no card is mounted. */
  val cardPromptText: JComponent?
    get() = card?.editablePromptText

  @RequiresEdt(generateAssertion = false)
  fun setCard(newCard: AgentPromptInlineEmptyStateComponent) {
    // A host takes one card for its lifetime; a second call throws IllegalStateException.
    check(card == null) { "the inline editor host already holds a card" }
    card = newCard
    add(newCard)
    revalidate()
    repaint()
  }

  /**
   * JPanel's constructor calls updateUI before this class's fields are set, so the flag reads
   * false there and init sets the first background.
   */
  override fun updateUI() {
    super.updateUI()
    // A theme switch retunes the current editor background; the welcome screen has no background to retune.
    if (paintsEditorBackground) {
      background = editorBackground()
    }
  }
}
