/*
 * Picks a message bundle key from the failure reason and, for some cases, the operation, then
 * formats that message with the agent name as its argument.
 */
package com.intellij.air.acp.frontend.settings

import com.intellij.air.acp.frontend.AcpFrontendBundle
import com.intellij.air.acp.shared.AcpAgentManagementFailureReason
import com.intellij.air.acp.shared.AcpAgentManagementOperation
import org.jetbrains.annotations.Nls

@Nls
fun acpInstallFailureMessage(
  name: String,
  operation: AcpAgentManagementOperation,
  reason: AcpAgentManagementFailureReason?,
  isUpdate: Boolean = false,
): String {
  // Specific reasons map straight to their own key whatever the operation is. SAVE_FAILED is the
  // exception and uses a separate key for ACCEPT_TERMS.
  val key =
    when (reason) {
      AcpAgentManagementFailureReason.PLAN_FAILED -> "settings.acp.registry.failed.plan"
      AcpAgentManagementFailureReason.RUNTIME_DOWNLOAD_FAILED -> "settings.acp.registry.failed.runtime.download"
      AcpAgentManagementFailureReason.BINARY_DOWNLOAD_FAILED -> "settings.acp.registry.failed.binary.download"
      AcpAgentManagementFailureReason.PACKAGE_INSTALL_FAILED -> "settings.acp.registry.failed.package.install"
      AcpAgentManagementFailureReason.NOT_EXECUTABLE -> "settings.acp.registry.failed.not.executable"
      AcpAgentManagementFailureReason.SAVE_FAILED ->
        if (operation == AcpAgentManagementOperation.ACCEPT_TERMS) {
          "settings.acp.registry.failed.terms.save"
        }
        else {
          "settings.acp.registry.failed.save"
        }
      // These reasons, and a null reason, fall back to a generic per-operation key. For example,
      // reason null with INSTALL_OR_UPDATE and isUpdate true gives
      // "settings.acp.registry.update.failed".
      AcpAgentManagementFailureReason.UNINSTALL_FAILED,
      AcpAgentManagementFailureReason.OTHER,
      null,
        -> when (operation) {
          AcpAgentManagementOperation.INSTALL_OR_UPDATE ->
            if (isUpdate) "settings.acp.registry.update.failed" else "settings.acp.registry.install.failed"
          // isUpdate is ignored here, so this operation always reports an install failure.
          AcpAgentManagementOperation.ACCEPT_AND_INSTALL -> "settings.acp.registry.install.failed"
          AcpAgentManagementOperation.ACCEPT_TERMS -> "settings.acp.registry.terms.accept.failed"
          AcpAgentManagementOperation.UNINSTALL -> "settings.acp.registry.uninstall.failed"
        }
    }
  return AcpFrontendBundle.message(key, name)
}
