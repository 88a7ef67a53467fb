/*
 * Lists the session actor's lifecycle phases, declared from CONNECTING to CLOSED.
 */
package com.intellij.air.acp

enum class AcpSessionActorPhase {
  CONNECTING,
  READY,
  RUNNING,
  STOPPING,
  CLOSING,
  CLOSED,
}
