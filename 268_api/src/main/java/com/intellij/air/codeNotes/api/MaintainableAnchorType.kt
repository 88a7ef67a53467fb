/*
 * Anchor type that maintains its anchors against a document change under a policy, keeping the
 * anchor type in the result.
 */
package com.intellij.air.codeNotes.api

import com.intellij.air.codeNotes.api.anchor.Anchor

interface MaintainableAnchorType<A : Anchor> : AnchorType<A> {
  fun maintain(
    context: AnchorContext,
    anchor: A,
    change: DocumentAnchorChange,
    policy: AnchorMaintenancePolicy,
  ): AnchorMaintenanceResult<A>
}
