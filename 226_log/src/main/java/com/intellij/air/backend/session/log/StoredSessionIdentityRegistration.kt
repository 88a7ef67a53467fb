/*
 * Keeps one local session's stored agent addresses in serializable form and turns them into a
 * session identity entry; the project directory is not stored but is supplied at conversion.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionIdentityEntry
import com.intellij.air.shared.core.identity.LocalSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import kotlinx.serialization.Serializable

@Serializable
internal data class StoredSessionIdentityRegistration(
    val localSessionId: String,
    val currentAgentIdentity: StoredAgentSessionAddress? = null,
    val aliases: List<StoredAgentSessionAddress> = emptyList(),
    val updatedAt: Long? = null,
) {
    fun toEntry(projectDirectory: String): SessionIdentityEntry {
        // Throws IllegalArgumentException on a repeated alias: for two equal addresses, distinct
        // gives size 1 against 2.
        require(aliases.distinct().size == aliases.size) {
            "The registry contains a repeated alias"
        }
        // A null current address always passes, since aliases holds no nulls.
        require(currentAgentIdentity !in aliases) {
            "The registry current address is also an alias"
        }
        // Aliases go into an insertion-ordered set, keeping their stored order.
        return SessionIdentityEntry(
            localIdentity = LocalSessionIdentity(projectDirectory, LocalSessionId(localSessionId)),
            currentAgentIdentity = currentAgentIdentity?.toIdentity(projectDirectory),
            aliases = aliases.mapTo(linkedSetOf()) { address -> address.toIdentity(projectDirectory) },
            updatedAt = updatedAt,
        )
    }
}
