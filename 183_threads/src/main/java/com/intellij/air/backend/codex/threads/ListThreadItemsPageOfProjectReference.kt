/*
 * Exposes the service's paged thread-item listing as a suspend function value. Project path,
 * thread id, cursor, limit and order pass through unchanged, so the service alone decides paging
 * and ordering.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.common.CodexThreadItemsOrder
import com.intellij.air.backend.codex.common.CodexThreadItemsPage
import com.intellij.air.backend.codex.threads.backend.appserver.SharedCodexAppServerService

internal class ListThreadItemsPageOfProjectReference(
  private val receiver: SharedCodexAppServerService,
) : suspend (String, String, String, Int, CodexThreadItemsOrder) -> CodexThreadItemsPage {
  /**
   * Arguments are forwarded in the same order they are declared.
   */
  override suspend fun invoke(
    projectPath: String,
    threadId: String,
    cursor: String,
    limit: Int,
    order: CodexThreadItemsOrder,
  ): CodexThreadItemsPage = receiver.listThreadItemsPageOfProject(projectPath, threadId, cursor, limit, order)
}
