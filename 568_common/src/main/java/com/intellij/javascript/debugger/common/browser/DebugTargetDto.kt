/*
 * Carries one debug target's id, title and URL as a kotlinx-serializable value.
 */
package com.intellij.javascript.debugger.common.browser

import com.intellij.openapi.util.NlsSafe
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Title and url are NlsSafe, so they are displayed as-is without localization.
 */
@ApiStatus.Internal
@Serializable
data class DebugTargetDto(val targetId: String, @NlsSafe val title: String, @NlsSafe val url: String)
