package com.intellij.air.frontend.session.view.gui

/**
 * How a screen element is laid out on the thread screen: whether it fills the available height or
 * width, opens on a composer block, or is shown as an overlay.
 */
internal enum class ThreadScreenElementConstraint(
  val fillsAvailableHeight: Boolean = false,
  val fillsAvailableWidth: Boolean = false,
  val opensOnComposerBlock: Boolean = false,
  val isOverlay: Boolean = false,
) {
  /** Fills all the available height and width. */
  CHAT_PAGE(fillsAvailableHeight = true, fillsAvailableWidth = true),

  /** A full-width strip that does not fill all the available height. */
  PROJECT_HEADER(fillsAvailableWidth = true),

  /** Shown as an overlay. */
  CONTEXT_SETTINGS(isOverlay = true),

  /**
   * From here on, entries keep all defaults: they fill neither height nor width, are not overlays,
   * and open no composer block.
   */
  PROVISIONING_PANEL,

  DISABLED_AGENT_BANNER,

  AUTHORIZATION_PANEL,
  FOLLOW_UP_QUEUE_PANEL,
  CHAINED_SESSION_WAITING_BANNER,

  CONTRIBUTED_INPUT,

  /** Opens on a composer block. */
  INPUT_AREA(opensOnComposerBlock = true),

  /**
   * Only INPUT_AREA opens on a composer block, not this host.
   */
  COMPOSER_CONTROLS_HOST,

  STATUS_FOOTER,

  RESULTS_BRANCH_ACTIONS_BAR,
}
