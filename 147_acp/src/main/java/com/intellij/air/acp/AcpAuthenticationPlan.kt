/*
 * Lists the five alternatives of an authentication plan as a closed set; only SelectedMethod
 * carries data, the AuthMethod it names.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.AuthMethod

private sealed interface AcpAuthenticationPlan {
  data object PeerCompletion : AcpAuthenticationPlan
  data class SelectedMethod(val method: AuthMethod) : AcpAuthenticationPlan
  data object ShowMethodChooser : AcpAuthenticationPlan
  data object RejectUnsupportedMethod : AcpAuthenticationPlan
  data object AcceptReadyConnection : AcpAuthenticationPlan
}
