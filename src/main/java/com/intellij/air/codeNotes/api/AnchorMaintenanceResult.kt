/*
 * Outcome of maintaining an anchor after a document change. The object cases use Nothing, so
 * covariance lets them fit any anchor type.
 */
package com.intellij.air.codeNotes.api

import com.intellij.air.codeNotes.api.anchor.Anchor

public sealed interface AnchorMaintenanceResult<out A : Anchor> {
  public data class Updated<A : Anchor>(val anchor: A) : AnchorMaintenanceResult<A>

  public data object Unchanged : AnchorMaintenanceResult<Nothing>

  public data object Lost : AnchorMaintenanceResult<Nothing>

  public data object Unsupported : AnchorMaintenanceResult<Nothing>
}
