/*
 * Holds a mention path, its folder flag, and its last path segment.
 */
package com.intellij.air.shared.prompt

class AgentPromptMentionValue(@JvmField val value: String, @JvmField val isFolder: Boolean) {
  @JvmField
  val name: String = value.substringAfterLast('/')
}
