/*
 * Serializable options for an image download: two required flags, plus a nested list of doubles
 * for cropping and a filename suffix, both of which may be left out and then default to null.
 */
package com.intellij.figma.model.design

import kotlinx.serialization.Serializable

@Serializable
data class FigmaImageDownloadArguments(
  val needsCropping: Boolean,
  val requiresImageDimensions: Boolean,
  val cropTransform: List<List<Double>>? = null,
  val filenameSuffix: String? = null,
)
