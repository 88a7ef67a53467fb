package com.intellij.air.frontend.prompt.composer.send

import com.intellij.openapi.actionSystem.ShortcutSet
import javax.swing.KeyStroke
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls

/**
 * The keyboard hints used to build the submit button's tooltip.
 *
 * [validationMessage] is non-null while send is blocked; it shows instead of the shortcut hints.
 *
 * @property validationMessage why send is blocked, or `null` when send is allowed
 * @property sendShortcuts keyboard shortcuts that send the prompt
 * @property newLineShortcuts keyboard shortcuts that insert a newline
 * @property queueKeyStroke the key that enqueues the prompt
 */
@ApiStatus.Internal
data class AirPromptSendHint(
  @param:Nls val validationMessage: String?,
  val sendShortcuts: ShortcutSet,
  val newLineShortcuts: ShortcutSet,
  val queueKeyStroke: KeyStroke?,
)
