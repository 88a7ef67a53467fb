package com.intellij.air.backend.nextEdits.acp

import kotlinx.coroutines.flow.FlowCollector

/** Reports a completed sign-in for the emitted provider id to the service. */
private class SignInCompletedCollector(private val service: NesAcpService) : FlowCollector<String> {
  override suspend fun emit(value: String) {
    // The emitted value is the id of the provider whose sign-in completed.
    service.signInCompleted(value)
  }
}
