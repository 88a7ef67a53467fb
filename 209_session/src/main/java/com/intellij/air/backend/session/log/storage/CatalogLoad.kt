/*
 * Tracks one catalog load by version, with a future for the resulting snapshot.
 */
package com.intellij.air.backend.session.log.storage

import java.util.concurrent.CompletableFuture

internal class CatalogLoad(
  val version: Long,
) {
  val result = CompletableFuture<CatalogSnapshot>()
}
