package com.intellij.air.frontend.prompt.composer.send

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ShortcutSet
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.util.Key
import javax.swing.KeyStroke

/** Marks the current presentation with the content used to build its tooltip. */
private val SEND_TOOLTIP_KEY: Key<AirPromptSendTooltipContent> = Key.create("AirPromptSendTooltip")

/**
 * The tooltip content for this hint: [AirPromptSendTooltipContent.Blocked] while send is blocked, otherwise
 * the available shortcut hints joined into [AirPromptSendTooltipContent.Hints].
 */
internal fun AirPromptSendHint.tooltipContent(): AirPromptSendTooltipContent {
  // A blocking message wins over all shortcut hints.
  validationMessage?.let { return AirPromptSendTooltipContent.Blocked(it) }
  // `listOfNotNull` drops unbound entries. With only send and queue bound, the result is two parts
  // and one separator. With none bound, it is an empty string.
  val line = listOfNotNull(
    keyText(sendShortcuts)?.let { AirPromptComposerBundle.message("send.tooltip.shortcut.send", it) },
    keyText(newLineShortcuts)?.let { AirPromptComposerBundle.message("send.tooltip.shortcut.new.line", it) },
    queueKeyStroke?.let { AirPromptComposerBundle.message("send.tooltip.shortcut.queue", KeymapUtil.getKeystrokeText(it)) },
  ).joinToString(AirPromptComposerBundle.message("send.tooltip.shortcuts.separator"))
  return AirPromptSendTooltipContent.Hints(line)
}

/** The keymap text for [shortcuts], or `null` when nothing is bound. */
private fun keyText(shortcuts: ShortcutSet): String? =
  KeymapUtil.getFirstKeyboardShortcutText(shortcuts).ifEmpty { null }

/** Applies the send action's tooltip from [hint], skipping equal updates. */
internal fun Presentation.applySendTooltip(hint: AirPromptSendHint) {
  applyTooltip(hint.tooltipContent())
}

/** Applies the stop action's tooltip, skipping equal updates. */
internal fun Presentation.applyStopTooltip(key: String?) {
  applyTooltip(AirPromptSendTooltipContent.Stop(key))
}

private fun Presentation.applyTooltip(content: AirPromptSendTooltipContent) {
  // Skips only when the content is equal and a tooltip is still present. If the tooltip property
  // was cleared, it is rebuilt even for equal content.
  if (getClientProperty(SEND_TOOLTIP_KEY) == content && getClientProperty(ActionButton.CUSTOM_HELP_TOOLTIP) != null) {
    return
  }
  putClientProperty(SEND_TOOLTIP_KEY, content)
  // Each update builds a new tooltip instance.
  putClientProperty(ActionButton.CUSTOM_HELP_TOOLTIP, content.create())
}
