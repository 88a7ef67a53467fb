/*
 * Contract for fetching the session identity entries recorded under a given path key.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionIdentityEntry

interface LegacySessionIdentitySource {
  fun registrations(pathKey: String): List<SessionIdentityEntry>
}
