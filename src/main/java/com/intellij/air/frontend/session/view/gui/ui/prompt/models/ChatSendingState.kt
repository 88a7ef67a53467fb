/*
 * Lists the phases a prompt model reports through sendingState.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.models

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class ChatSendingState {
  IDLE,
  QUEUEING,
  SENDING,
  BLOCKED,
}
