/*
 * Four tool categories that appended events and update mappings may carry.
 */
package com.intellij.air.acp.models

enum class AcpToolKind {
    TERMINAL,
    FILE_EDIT,
    MCP,
    OTHER,
}
