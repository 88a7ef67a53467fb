/*
 * Converts a protocol-library permission option into AcpPermissionOption, copying its id, name and
 * metadata.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.PermissionOption
import com.agentclientprotocol.model.PermissionOptionKind

fun PermissionOption.toAcpPermissionOption(): AcpPermissionOption =
  AcpPermissionOption(
    optionId = optionId,
    name = name,
    kind = when (kind) {
      PermissionOptionKind.ALLOW_ONCE -> AcpPermissionOptionKind.AllowOnce
      PermissionOptionKind.ALLOW_ALWAYS -> AcpPermissionOptionKind.AllowAlways
      PermissionOptionKind.REJECT_ONCE -> AcpPermissionOptionKind.RejectOnce
      PermissionOptionKind.REJECT_ALWAYS -> AcpPermissionOptionKind.RejectAlways
    },
    meta = _meta,
  )
