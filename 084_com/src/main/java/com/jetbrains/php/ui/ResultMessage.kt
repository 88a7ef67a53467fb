/*
 * Pairs a localized message text with the message type used to show it.
 */
package com.jetbrains.php.ui

import com.intellij.openapi.ui.MessageType
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls

@ApiStatus.Internal
@Nls
data class ResultMessage(
  @Nls val message: String,
  val type: MessageType
)
