/*
 * Reads the session metadata's prompt-turn-active flag through a scoped extension getter.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata

internal object PromptTurnActiveGetter {
  fun ThreadGuiSessionMetadata.get(): Boolean = promptTurnActive
}
