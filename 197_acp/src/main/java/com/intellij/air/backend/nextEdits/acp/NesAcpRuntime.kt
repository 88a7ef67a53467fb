/*
 * Maps exceptions from ACP work to failure kinds and short error labels.
 */
package com.intellij.air.backend.nextEdits.acp

import com.agentclientprotocol.protocol.JsonRpcException
import com.intellij.air.acp.api.AcpProcessLaunchException

import java.util.concurrent.TimeoutException

import kotlinx.coroutines.TimeoutCancellationException

/**
 * The order of checks matters: the auth check comes first, so an auth-required RPC error maps to
 * AUTH_REQUIRED instead of RPC.
 */
internal fun Throwable.toFailureKind(): NesAcpFailureKind =
  when {
    isAcpAuthRequired() -> NesAcpFailureKind.AUTH_REQUIRED
    this is JsonRpcException -> NesAcpFailureKind.RPC
    isTimeout() -> NesAcpFailureKind.TIMEOUT
    // Provisioning-required and untrusted-project exceptions count as launch failures.
    this is AcpProcessLaunchException ||
      this is NesAcpUntrustedProjectException ||
      this is NesAcpProvisioningRequiredException,
    -> NesAcpFailureKind.LAUNCH

    else -> NesAcpFailureKind.UNKNOWN
  }

/**
 * Only AUTH_REQUIRED and TIMEOUT report the kind ID. Other kinds report the exception's class
 * name, for example "JsonRpcException", and an anonymous class, which has no simple name, falls
 * back to the UNKNOWN ID.
 */
internal fun Throwable.toErrorKind(): String =
  when (val kind = toFailureKind()) {
    NesAcpFailureKind.AUTH_REQUIRED,
    NesAcpFailureKind.TIMEOUT,
    -> kind.id

    NesAcpFailureKind.RPC,
    NesAcpFailureKind.LAUNCH,
    NesAcpFailureKind.UNKNOWN,
    -> this::class.simpleName ?: NesAcpFailureKind.UNKNOWN.id
  }

internal fun Throwable.isTimeout(): Boolean =
  this is TimeoutCancellationException || this is TimeoutException

/**
 * An exception without a message takes fallbackMessage.
 */
private fun Throwable.toFailure(fallbackMessage: String): NesAcpFailure =
  NesAcpFailure(
    kind = toFailureKind(),
    message = message ?: fallbackMessage,
  )
