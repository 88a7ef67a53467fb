/*
 * Outcome of binding a terminal session address: bound, refused, or in conflict with the
 * identities listed in holders.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.LocalSessionIdentity

internal sealed interface TerminalSessionAddressBind {
  data object Bound : TerminalSessionAddressBind

  data class Conflict(val holders: Set<LocalSessionIdentity>) : TerminalSessionAddressBind

  data object Refused : TerminalSessionAddressBind
}
