/*
 * Serializable sealed root type for GUI chat events, including turn-cost events.
 */
package com.intellij.air.shared.session.view.gui

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
sealed interface ThreadGuiChatEvent
