/*
 * Defines a serializable value with a required name and six optional fields that default to null.
 */
package com.intellij.air.shared.session.view.gui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * As a data class, equals and hashCode cover all seven constructor properties.
 */
@ApiStatus.Internal
@Serializable
data class ThreadGuiChatUserPromptAttachment(
  val name: String,
  val hint: String? = null,
  val url: String? = null,
  val content: String? = null,
  val rendererId: String? = null,
  val body: String? = null,
  val contextItemIndex: Int? = null,
)
