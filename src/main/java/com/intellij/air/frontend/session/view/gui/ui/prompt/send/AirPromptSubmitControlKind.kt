package com.intellij.air.frontend.session.view.gui.ui.prompt.send

import org.jetbrains.annotations.ApiStatus

/**
 * The semantic meaning of a composer submit control.
 */
@ApiStatus.Internal
enum class AirPromptSubmitControlKind {
  SEND,

  STOP,

  QUEUE,

  SEND_NOW,

  QUEUE_ONLY,
}
