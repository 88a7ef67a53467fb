/*
 * Lists the thread view host gates and whether each asks for Air trust; only INPUT_ONLY does not.
 */
package com.intellij.air.backend.session.runtime.service

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class ThreadViewHostGate(@JvmField val asksAirTrust: Boolean) {
  LAUNCH(asksAirTrust = true),
  INPUT_ONLY(asksAirTrust = false),
  CURRENT_PROJECT(asksAirTrust = true),
}
