/*
 * Single-method listener called with a batch of archived threads. The companion's
 * notifyThreadsArchived sends each non-empty batch to every registered extension, in list order.
 */
package com.intellij.air.backend.session.api

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.ExtensionPointName

fun interface AgentThreadArchiveListener {
  fun threadsArchived(archived: List<ArchivedThreadInfo>)

  companion object {
    private val LOG = Logger.getInstance(AgentThreadArchiveListener::class.java)
    val EP_NAME: ExtensionPointName<AgentThreadArchiveListener> =
      ExtensionPointName("com.intellij.air.threadArchiveListener")

    fun notifyThreadsArchived(archived: List<ArchivedThreadInfo>) {
      if (archived.isEmpty()) return
      for (listener in EP_NAME.extensionList) {
        // A listener that throws is logged and skipped, so the remaining listeners still receive
        // the same batch.
        try {
          listener.threadsArchived(archived)
        }
        catch (t: Throwable) {
          LOG.warn("Agent thread archive listener ${listener.javaClass.name} failed", t)
        }
      }
    }
  }
}
