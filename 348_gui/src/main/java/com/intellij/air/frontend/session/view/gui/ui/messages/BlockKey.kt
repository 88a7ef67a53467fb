package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import kotlin.reflect.KClass

/**
 * Identifies a message block by its chat event id together with the class of its view model.
 */
internal data class BlockKey(
  val eventId: ThreadGuiChatEventId,
  val viewModelClass: KClass<out BlockViewModel<*>>,
)
