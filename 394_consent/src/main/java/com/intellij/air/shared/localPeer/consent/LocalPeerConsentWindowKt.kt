@file:JvmName("LocalPeerConsentWindowKt")

package com.intellij.air.shared.localPeer.consent

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.AppIcon
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls

private val LOG: Logger = logger<LocalPeerConsentWindow>()
/**
 * This is the number of visible lines in the wrapped command area.
 */
internal const val COMMAND_ROWS = 4
/**
 * These codes sit above DialogWrapper's OK (0) and CANCEL (1), so answer() can tell them apart.
 */
internal const val ALLOW_EXIT_CODE = 2
internal const val ALLOW_ONCE_EXIT_CODE = 3
internal const val DENY_EXIT_CODE = 4

/**
 * The modality the consent window is shown in: [ModalityState.any], so that it can appear whatever else is showing.
 */
@ApiStatus.Internal
fun localPeerConsentModality(): ModalityState = ModalityState.any()

/**
 * This flags the application for attention. A failure here never stops the dialog from opening.
 */
internal fun requestAttention() {
  try {
    @Suppress("UnstableApiUsage")
    AppIcon.getInstance().requestAttention(null, true)
  }
  catch (e: Exception) {
    // Control-flow exceptions propagate. Any other failure only loses the attention request.
    e.rethrowControlFlowException()
    LOG.debug("Could not request window attention", e)
  }
}

/** Escapes the text so that its row shows it as plain text. */
@Suppress("HardCodedStringLiteral")
@Nls
internal fun @receiver:Nls String.plain(): String = StringUtil.escapeXmlEntities(this)
