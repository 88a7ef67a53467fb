/*
 * A serializable sealed root type for agent-thread notifications, so its subtypes stay within this
 * module and package.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus.Internal

@Serializable
@Internal
sealed interface AgentThreadsNotification
