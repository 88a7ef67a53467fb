/*
 * Serializable record holding a schema version, a project directory and its session identity
 * registrations.
 */
package com.intellij.air.backend.session.log

import kotlinx.serialization.Serializable

@Serializable
internal data class StoredSessionIdentityRegistry(
    val schemaVersion: Int,
    val projectDirectory: String,
    val registrations: List<StoredSessionIdentityRegistration>,
)
