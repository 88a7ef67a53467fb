/*
 * Defines two composer presentation styles and maps each one to layout and behavior values. Most
 * values use exhaustive when expressions, so adding a constant requires each of those properties
 * to choose its value. WINDOW is hosted by a window and is movable, focusable, opaque and
 * unframed, with wider insets. CARD is framed and transparent, rounds its footer corners and
 * relays out its container. Some gaps are the same for both styles.
 */
package com.intellij.air.frontend.prompt.ui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentPromptComposerChrome {
  WINDOW,
  CARD,
  ;

  val hostedByWindow: Boolean
    get() = when (this) {
      WINDOW -> true
      CARD -> false
    }

  val movable: Boolean
    get() = when (this) {
      WINDOW -> true
      CARD -> false
    }

  val framed: Boolean
    get() = when (this) {
      WINDOW -> false
      CARD -> true
    }

  val focusable: Boolean
    get() = when (this) {
      WINDOW -> true
      CARD -> false
    }

  val opaque: Boolean
    get() = when (this) {
      WINDOW -> true
      CARD -> false
    }

  val contentInset: Int
    get() = when (this) {
      WINDOW -> 12
      CARD -> 8
    }

  /**
   * CARD reuses its content inset, so its footer inset is 8, while WINDOW footers get 0.
   */
  val footerInset: Int
    get() = when (this) {
      WINDOW -> 0
      CARD -> contentInset
    }

  val openingRows: Int
    get() = when (this) {
      WINDOW -> 7
      CARD -> 0
    }

  val roundedFooterCorners: Boolean
    get() = when (this) {
      WINDOW -> false
      CARD -> true
    }

  val showsInfoStatus: Boolean
    get() = when (this) {
      WINDOW -> true
      CARD -> false
    }

  val offersPin: Boolean
    get() = when (this) {
      WINDOW -> true
      CARD -> false
    }

  val bannersInsideComposer: Boolean
    get() = when (this) {
      WINDOW -> true
      CARD -> false
    }

  val relaysOutContainer: Boolean
    get() = when (this) {
      WINDOW -> false
      CARD -> true
    }

  val controlGap: Int
    get() = when (this) {
      WINDOW -> 8
      CARD -> 6
    }

  /**
   * Fixed for both styles, unlike controlGap.
   */
  val agentLaneGap: Int
    get() = 8

  val settingsLaneGap: Int
    get() = 6

  val provisioningGapAbove: Int
    get() = when (this) {
      WINDOW -> 8
      CARD -> 0
    }

  val provisioningGapBelow: Int
    get() = 12
}
