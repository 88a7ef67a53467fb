/*
 * Tool kinds that permission statistics tell apart, including OTHER.
 */
package com.intellij.air.backend.session.runtime.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal enum class AgentPermissionToolKind { TERMINAL, FILE_EDIT, MCP, OTHER }
