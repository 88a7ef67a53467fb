/*
 * Effect kinds (shadows, blurs and others), serialized under their exact constant names.
 */
package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable

@Serializable
enum class FigmaEffectType {
  DROP_SHADOW,
  INNER_SHADOW,
  LAYER_BLUR,
  BACKGROUND_BLUR,
  NOISE,
  TEXTURE,
  GLASS,
}
