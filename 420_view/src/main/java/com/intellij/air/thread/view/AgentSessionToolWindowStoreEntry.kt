/*
 * Holds one stored window's id, title and optional tab element; tabKey parses the tab's path
 * attribute.
 */
package com.intellij.air.thread.view

import org.jdom.Element

class AgentSessionToolWindowStoreEntry(
  @JvmField val id: String,
  @JvmField val title: String,
  @JvmField val tab: Element?,
) {
  val tabKey: String?
    get() = tab?.getAttributeValue("path")?.let { AgentThreadViewTabKey.parsePath(it) }
}
