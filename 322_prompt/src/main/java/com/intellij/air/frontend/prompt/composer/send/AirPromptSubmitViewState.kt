package com.intellij.air.frontend.prompt.composer.send

import org.jetbrains.annotations.ApiStatus

/**
 * What a single submit control looks like at a given moment.
 *
 * This value does not know there is such a thing as a backend.
 */
@ApiStatus.Internal
sealed interface AirPromptSubmitViewState {

  /** No control is shown. */
  data object Hidden : AirPromptSubmitViewState

  /** The send control, with the [hint] it carries. */
  data class Send(val enabled: Boolean, val hint: AirPromptSendHint) : AirPromptSubmitViewState

  /** The queue control. */
  data class Queue(val enabled: Boolean) : AirPromptSubmitViewState

  /** A turn is running and nothing is offered but the stop button. */
  data object Stop : Running

  /**
   * Common shape of Split and SendSplit; their two items always have different kinds, checked when
   * either is built.
   */
  sealed interface SplitControl : AirPromptSubmitViewState {

    /** The first item of the split button. */
    val primary: AirPromptSplitItem

    /** The second item of the split button. */
    val secondary: AirPromptSplitItem

    /** Whether at least one of the two items is enabled. */
    val offersOptions: Boolean
      get() = primary.enabled || secondary.enabled

    /** The items in placement order, for everything that is not painting them. */
    val items: List<AirPromptSplitItem>
      get() = listOf(primary, secondary)

    /** The item of the given [kind]; fails if neither item has it. */
    fun item(kind: AirPromptSplitSubmitKind): AirPromptSplitItem =
      when (kind) {
        // Kinds are distinct, so at most one branch matches and the order of these two branches
        // does not matter.
        primary.kind -> primary
        secondary.kind -> secondary
        else -> error("The split button has no item of the kind $kind")
      }
  }

  /** The split control while a turn is running. */
  data class Split(
    override val primary: AirPromptSplitItem,
    override val secondary: AirPromptSplitItem,
  ) : Running, SplitControl {
    /**
     * Rejects two items of the same kind, which item() could not tell apart.
     */
    init {
      requireDistinctKinds(primary, secondary)
    }
  }

  /** The split control while no turn is running. */
  data class SendSplit(
    override val primary: AirPromptSplitItem,
    override val secondary: AirPromptSplitItem,
  ) : SplitControl {
    init {
      requireDistinctKinds(primary, secondary)
    }
  }

  /** The states of a running turn: only [Split] and [Stop] are either. */
  sealed interface Running : AirPromptSubmitViewState

  /**
   * The toolbar control this state puts up, or null when nothing is shown; both split variants
   * share SPLIT.
   */
  val toolbarControl: AirPromptSubmitControlRole?
    get() =
      when (this) {
        Hidden -> null
        is Send -> AirPromptSubmitControlRole.SEND
        is Queue -> AirPromptSubmitControlRole.QUEUE
        Stop -> AirPromptSubmitControlRole.STOP
        is SplitControl -> AirPromptSubmitControlRole.SPLIT
      }

  /** Whether queueing is enabled in this state. */
  val queueEnabled: Boolean
    get() =
      when (this) {
        // A Split must hold a QUEUE item, or item() fails here; SendSplit reports false whatever
        // its items say.
        Hidden, is Send -> false
        is Queue -> enabled
        is Split -> item(AirPromptSplitSubmitKind.QUEUE).enabled
        is SendSplit -> false
        Stop -> false
      }
}

private fun requireDistinctKinds(primary: AirPromptSplitItem, secondary: AirPromptSplitItem) {
  require(primary.kind != secondary.kind) { "The two submits of the split button must differ: ${primary.kind}" }
}
