package com.intellij.air.backend.llm.impl

/**
 * True when something is requested and no collection is active.
 */
private class AnnounceUnservedRequestsIdle :
    suspend (Boolean, Int) -> Boolean {
  /**
   * Any nonzero collections count, even a negative one, yields false.
   */
  override suspend fun invoke(requested: Boolean, collections: Int): Boolean = requested && collections == 0
}
