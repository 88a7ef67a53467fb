/*
 * Creates local session ids as "local:" followed by a random UUID, and recognises ids by that
 * prefix.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.LocalSessionId
import java.util.UUID
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun allocateLocalSessionId(): LocalSessionId = LocalSessionId("$ALLOCATED_LOCAL_SESSION_ID_PREFIX${UUID.randomUUID()}")

/**
 * Any string starting with the prefix matches, including ids that allocateLocalSessionId did not
 * create.
 */
@ApiStatus.Internal
fun isAllocatedLocalSessionId(id: String): Boolean = id.startsWith(ALLOCATED_LOCAL_SESSION_ID_PREFIX)

private const val ALLOCATED_LOCAL_SESSION_ID_PREFIX = "local:"
