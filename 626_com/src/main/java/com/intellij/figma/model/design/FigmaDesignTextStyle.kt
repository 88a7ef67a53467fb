/*
 * Describes a serializable text style whose fields all default to null, so any subset may be set.
 */
package com.intellij.figma.model.design

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic serialization, "textStyle" is the type name written and matched.
 */
@Serializable
@SerialName("textStyle")
data class FigmaDesignTextStyle(
  val fontFamily: String? = null,
  val fontWeight: Int? = null,
  val fontSize: Int? = null,
  val lineHeight: String? = null,
  val letterSpacing: String? = null,
  val textCase: String? = null,
  val textDecoration: String? = null,
  val textAlignHorizontal: String? = null,
  val textAlignVertical: String? = null,
  val paragraphSpacing: Int? = null,
) : FigmaStyleValue
