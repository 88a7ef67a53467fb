/*
 * Tracks one rich projection load for a version and boundary, along with the diff statistics store
 * it uses; its future's result type allows null.
 */
package com.intellij.air.backend.session.log.storage

import com.intellij.air.backend.session.log.models.SessionProjection

import java.util.concurrent.CompletableFuture

internal class RichProjectionLoad(
  val version: Long,
  val boundary: Long,
  val diffStatistics: SessionDiffStatisticsStore,
) {
  val result = CompletableFuture<SessionProjection?>()
}
