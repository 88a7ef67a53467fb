/*
 * Names the two message kinds, which AgentMessageLifecycleSnapshot uses as map keys.
 */
package com.intellij.air.acp.models

enum class MessageKind {
  Assistant,
  Thought,
}
