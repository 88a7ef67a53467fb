/*
 * Holds a lease request together with a coroutine job.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.shared.llm.AirLlmProxyLeaseRequest

import kotlinx.coroutines.Job

/**
 * Only request is mutable; job stays fixed for the object's lifetime.
 */
private data class PublishedLease(
  var request: AirLlmProxyLeaseRequest,
  val job: Job,
)
