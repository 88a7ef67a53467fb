/*
 * Cache key whose equality and hashing use both the root path and the thread id.
 */
package com.intellij.air.backend.session.log

import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class ProjectionCacheKey(
    val root: Path,
    val threadId: String,
)
