package com.intellij.air.frontend.session.toolwindow.codeflight

/**
 * The scene's colors for one kind of file.
 */
internal class CodeFlightKindColors(kind: CodeFlightFileKind) {

  /** The block's wall - a dark tint of the kind. */
  @JvmField
  val wall: Int = mixRgb(0x04060d, kind.rgb, 0.09f)

  @JvmField
  val text: Int = kind.rgb

  /** Headers - a light tint of the kind. */
  @JvmField
  val header: Int = mixRgb(kind.rgb, 0xFFFFFF, 0.65f)
  @JvmField
  val edge: Int = mixRgb(kind.rgb, 0xFFFFFF, 0.3f)

  /**
   * Reads wall, so it must stay declared after it. It is 28% of the way from the wall toward the
   * kind color.
   */
  @JvmField
  val focus: Int = mixRgb(wall, kind.rgb, 0.28f)
  @JvmField
  val far: Int = mixRgb(wall, kind.rgb, 0.32f)

  /** The block's roof - near-black with the kind's own hue. */
  @JvmField
  val roof: Int = mixRgb(0x04060d, kind.rgb, 0.05f)

  @JvmField
  val lineNumber: Int = mixRgb(0x5a6478, kind.rgb, 0.2f)
  /**
   * Reads lineNumber and wall, so it must stay declared after both.
   */
  @JvmField
  val farLineNumber: Int = mixRgb(wall, lineNumber, 0.3f)
}
