/*
 * Models the entries of a split submit control. Each item carries its kind, enabled flag,
 * shortcuts and label, and perform routes a choice to one AirPromptSubmitViewModel callback. Text
 * and description default to the kind's values. The two send variants swap in a cost-bearing
 * bundle message when cost is set, and SendNow takes its description from its caveat.
 */
package com.intellij.air.frontend.prompt.composer.send

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.openapi.actionSystem.ShortcutSet
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls

@ApiStatus.Internal
internal sealed interface AirPromptSplitItem {
  val kind: AirPromptSplitSubmitKind
  val enabled: Boolean
  val shortcuts: ShortcutSet
  val description: @Nls String
  /**
   * Defaults to the kind's label. SendHere and SendInNewSession override it to show a cost.
   */
  val text: @Nls String
    get() = kind.text

  fun perform(viewModel: AirPromptSubmitViewModel)

  data class SendHere(
    override val enabled: Boolean,
    override val shortcuts: ShortcutSet,
    val cost: @Nls String?,
  ) : AirPromptSplitItem {
    override val kind: AirPromptSplitSubmitKind
      get() = AirPromptSplitSubmitKind.SEND_HERE
    override val description: @Nls String
      get() = kind.description
    override val text: String
      get() = cost?.let { AirPromptComposerBundle.message("submit.send.here.cost", it) } ?: kind.text

    override fun perform(viewModel: AirPromptSubmitViewModel) {
      // Every item checks enabled here, so perform on a disabled item does nothing.
      if (enabled) viewModel.onSend()
    }
  }

  data class SendInNewSession(
    override val enabled: Boolean,
    override val shortcuts: ShortcutSet,
    val cost: @Nls String?,
  ) : AirPromptSplitItem {
    override val kind: AirPromptSplitSubmitKind
      get() = AirPromptSplitSubmitKind.SEND_IN_NEW_SESSION
    override val description: @Nls String
      get() = kind.description
    override val text: String
      get() = cost?.let { AirPromptComposerBundle.message("submit.send.in.new.session.cost", it) } ?: kind.text

    override fun perform(viewModel: AirPromptSubmitViewModel) {
      if (enabled) viewModel.onSendInNewSession()
    }
  }

  data class Queue(
    override val enabled: Boolean,
    override val shortcuts: ShortcutSet,
  ) : AirPromptSplitItem {
    override val kind: AirPromptSplitSubmitKind
      get() = AirPromptSplitSubmitKind.QUEUE
    override val description: @Nls String
      get() = kind.description

    override fun perform(viewModel: AirPromptSubmitViewModel) {
      if (enabled) viewModel.onAddToQueue()
    }
  }

  data class SendNow(
    override val enabled: Boolean,
    val caveat: AirPromptSplitCaveat,
    override val shortcuts: ShortcutSet,
  ) : AirPromptSplitItem {
    override val kind: AirPromptSplitSubmitKind
      get() = AirPromptSplitSubmitKind.SEND_NOW
    override val description: @Nls String
      get() = caveat.sendNowDescription

    override fun perform(viewModel: AirPromptSubmitViewModel) {
      if (enabled) viewModel.onSendNow()
    }
  }
}
