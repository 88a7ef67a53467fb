package com.intellij.air.frontend.session.toolwindow.promo

import com.intellij.openapi.application.EDT
import com.intellij.openapi.ui.popup.Balloon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Hides a promo [balloon] instantly on the EDT. */
internal suspend fun hideTooltip(balloon: Balloon) {
  // Balloon UI must be touched on the EDT; this suspends until hidden.
  withContext(Dispatchers.EDT) {
    balloon.hideImmediately()
  }
}
