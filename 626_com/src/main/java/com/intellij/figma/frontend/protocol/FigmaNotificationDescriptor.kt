/*
 * Pairs a notification method name with the serializer for its params.
 */
package com.intellij.figma.frontend.protocol

import kotlinx.serialization.KSerializer

data class FigmaNotificationDescriptor<P>(
  val method: String,
  val paramsSerializer: KSerializer<P>,
)
