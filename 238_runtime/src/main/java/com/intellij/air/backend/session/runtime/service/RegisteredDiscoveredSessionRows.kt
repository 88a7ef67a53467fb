/*
 * Pairs discovered session rows with the local session identities those rows superseded.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.LocalSessionIdentity

private data class RegisteredDiscoveredSessionRows(
    val rows: List<DiscoveredSessionRow>,
    val supersededLocalIdentities: Set<LocalSessionIdentity>,
)
