/*
 * Pairs a cancellable request's key and operation token with its protocol session and running
 * coroutine job.
 */
package com.intellij.air.acp

import kotlin.jvm.JvmField
import kotlinx.coroutines.Job

data class AcpRequestCancellationOperation(
  val key: AcpRequestCancellationKey,
  val token: OperationId,
  @JvmField val session: AcpProtocolSession,
  @JvmField val job: Job,
)
