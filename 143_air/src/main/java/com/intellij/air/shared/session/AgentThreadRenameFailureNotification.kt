/*
 * A serializable agent threads notification with no fields; as a data object it exists as one
 * shared instance.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data object AgentThreadRenameFailureNotification : AgentThreadsNotification
