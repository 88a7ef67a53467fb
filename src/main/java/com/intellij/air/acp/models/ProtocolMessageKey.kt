/*
 * Identifies a protocol message by kind and id; data equality suits map keys.
 */
package com.intellij.air.acp.models

data class ProtocolMessageKey(
    val kind: MessageKind,
    val protocolId: String,
)
