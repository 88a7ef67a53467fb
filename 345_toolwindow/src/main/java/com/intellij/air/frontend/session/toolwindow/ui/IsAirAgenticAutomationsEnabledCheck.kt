/*
 * Exposes the automations feature check as a no-argument Boolean function, evaluated again on each
 * call.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.isAirAgenticAutomationsEnabled

private object IsAirAgenticAutomationsEnabledCheck : () -> Boolean {
  override fun invoke(): Boolean {
    return isAirAgenticAutomationsEnabled()
  }
}
