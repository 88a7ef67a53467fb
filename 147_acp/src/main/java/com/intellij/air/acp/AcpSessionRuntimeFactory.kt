package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionProjectionHandle
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.openapi.diagnostic.Logger

/** Retains the rich projection before constructing the ACP runtime that interprets its raw facts. */
class AcpSessionRuntimeFactory(
  private val runtimeStore: AcpSessionRuntimeStore,
  private val owners: AcpSessionRuntimeOwnerRegistry,
) {
  /**
   * Retain rich-log ownership before runtime materialization.
   */
  fun getOrCreate(ref: SessionRef, descriptor: AcpSessionRuntimeDescriptor): AcpSessionRuntime {
    // Retained on every call before the store lookup, so the rich projection is already held when
    // a runtime is built from it.
    val projectionHandle = ref.getSessionLog().retainProjection(ref.getSessionId(), "acp-runtime-retain-rich-projection")
    // The block builds a runtime only when the store has none for this ref.
    return runtimeStore.getOrCreate(ref) {
      val owner = owners.get(ref)
      if (owner == null) {
        // Without a published owner a fresh generation is used, so the runtime's facts read as stale.
        LOG.warn("[${ref.getSessionId()}] ACP runtime materialized without a published owner; its facts will read as stale")
      }
      // Reusing the owner's generation keeps this runtime's facts current for that owner.
      val generation = owner?.runtimeGeneration ?: runtimeStore.nextGeneration()
      LOG.info("[${ref.getSessionId()}] ACP runtime materialized: runtimeGeneration=$generation, owner=${owner != null}")
      AcpSessionRuntime(ref, generation, descriptor, projectionHandle)
    }
  }

  private companion object {
    val LOG: Logger = Logger.getInstance(AcpSessionRuntimeFactory::class.java)
  }
}
