package com.jetbrains.codeWithMe.session

import kotlinx.serialization.Serializable

/**
 * Serializable connection details for a session.
 * Only the host is required; every other field is optional and defaults to null.
 */

@Serializable
data class SessionInfo(
    /** The host to connect to */
    val host: String,

    /** A username string */
    val username: String? = null,

    /** A token string */
    val token: String? = null,

    /** A password string */
    val password: String? = null,

    /** A path string */
    val path: String? = null,

	/** A label string */
	val label: String? = null,
)
