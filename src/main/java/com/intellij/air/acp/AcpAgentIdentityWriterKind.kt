package com.intellij.air.acp

/**
 * Kind of a writer feeding the agent-identity cache.
 */
internal enum class AcpAgentIdentityWriterKind {
  LIVE,
  PROBE,
}
