package com.intellij.figma.frontend.ui

import com.intellij.ui.JBColor

import java.awt.Color

/**
 * Shared color palette for Figma UI elements.
 */
object FigmaColors {
   /** Purple color for Figma Components (COMPONENT nodes) */
   val COMPONENT: JBColor = JBColor(Color(131, 77, 240), Color(161, 123, 211))

   /** Orange color for SLOT nodes */
   val SLOT: JBColor = JBColor(Color(240, 122, 30), Color(240, 149, 77))

   /** Background color for thumbnail placeholders */
   val THUMBNAIL_BACKGROUND: JBColor = JBColor(Color(232, 232, 234), Color(47, 41, 54))

   /** Border color for thumbnail frames */
   val THUMBNAIL_BORDER: JBColor = JBColor(Color(0, 0, 0, 18), Color(255, 255, 255, 18))

   /** Semi-transparent black overlay for thumbnails */
   val THUMBNAIL_OVERLAY: JBColor = JBColor(Color(0, 0, 0, 128), Color(0, 0, 0, 128))

   /** Semi-transparent overlay for loading state */
   val LOADING_OVERLAY: JBColor = JBColor(Color(232, 232, 234, 150), Color(47, 41, 54, 150))
}
