/*
 * A closeable archive action whose suspending archive call returns a Boolean result.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionArchiveOperation : AutoCloseable {
  suspend fun archive(): Boolean
}
