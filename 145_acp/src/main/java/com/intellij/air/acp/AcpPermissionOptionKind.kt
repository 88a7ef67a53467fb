/*
 * Maps ACP permission option kinds to an approval decision and a presentation. The four fixed
 * kinds get the standard presentation and decide Approved or Rejected. Any other kind string
 * becomes Unknown, which has the generic presentation and the Selected decision.
 */
package com.intellij.air.acp

import com.intellij.air.shared.session.events.SessionApprovalDecision
import com.intellij.air.shared.session.events.SessionApprovalOptionPresentation

sealed class AcpPermissionOptionKind(val name: String, val decision: SessionApprovalDecision) {
  /**
   * This is computed on each access. Because the when is exhaustive over the sealed hierarchy,
   * adding a subclass forces a new branch here.
   */
  val presentation: SessionApprovalOptionPresentation
    get() = when (this) {
      AllowOnce,
      AllowAlways,
      RejectOnce,
      RejectAlways -> SessionApprovalOptionPresentation.Standard

      is Unknown -> SessionApprovalOptionPresentation.Generic
    }

  data object AllowOnce : AcpPermissionOptionKind("ALLOW_ONCE", SessionApprovalDecision.Approved)

  data object AllowAlways : AcpPermissionOptionKind("ALLOW_ALWAYS", SessionApprovalDecision.Approved)

  data object RejectOnce : AcpPermissionOptionKind("REJECT_ONCE", SessionApprovalDecision.Rejected)

  data object RejectAlways : AcpPermissionOptionKind("REJECT_ALWAYS", SessionApprovalDecision.Rejected)

  /**
   * The raw string becomes the name, so two unrecognised kinds with different strings stay
   * distinct and compare by value.
   */
  data class Unknown(val value: String) : AcpPermissionOptionKind(value, SessionApprovalDecision.Selected)
}
