/*
 * Derives facts from a lifecycle state: the live connection, the project directory of the running
 * process, whether work is still in progress, and the status to report once the state settles.
 */
package com.intellij.air.backend.nextEdits.acp

import java.nio.file.Path

/**
 * AuthRequired may still hold a live session, so a connection can outlive a sign-in prompt.
 */
internal val NesAcpLifecycleState.liveConnection: NesAcpConnection?
  get() = when (this) {
    is NesAcpLifecycleState.Live -> connection
    is NesAcpLifecycleState.AuthRequired -> live?.connection
    is NesAcpLifecycleState.Idle,
    is NesAcpLifecycleState.Launching,
    is NesAcpLifecycleState.Unavailable,
    is NesAcpLifecycleState.ProvisioningRequired,
    is NesAcpLifecycleState.Failed,
    -> null
  }

/**
 * Follows the same cases as liveConnection, so a directory is present exactly when a live session
 * is.
 */
internal val NesAcpLifecycleState.processProjectDir: Path?
  get() = when (this) {
    is NesAcpLifecycleState.Live -> projectDir
    is NesAcpLifecycleState.AuthRequired -> live?.projectDir
    is NesAcpLifecycleState.Idle,
    is NesAcpLifecycleState.Launching,
    is NesAcpLifecycleState.Unavailable,
    is NesAcpLifecycleState.ProvisioningRequired,
    is NesAcpLifecycleState.Failed,
    -> null
  }

internal fun NesAcpLifecycleState.isInProgress(): Boolean =
  this is NesAcpLifecycleState.Launching ||
    this is NesAcpLifecycleState.Connecting

/**
 * Returns null while launching or connecting. A null result means no settled status exists yet, so
 * the caller should keep its previous one.
 */
internal fun NesAcpLifecycleState.toSettledStatus(): NesAcpStatus? =
  when (this) {
    is NesAcpLifecycleState.Idle -> NesAcpStatus.NotStarted
    is NesAcpLifecycleState.Launching,
    is NesAcpLifecycleState.Connecting,
    -> null

    is NesAcpLifecycleState.Ready -> NesAcpStatus.Ready
    is NesAcpLifecycleState.AuthRequired -> NesAcpStatus.AuthRequired
    is NesAcpLifecycleState.ProvisioningRequired -> {
      NesAcpStatus.ProvisioningRequired(pending)
    }
    is NesAcpLifecycleState.Unavailable -> NesAcpStatus.Unavailable
    is NesAcpLifecycleState.Failed -> NesAcpStatus.Error(message)
  }
