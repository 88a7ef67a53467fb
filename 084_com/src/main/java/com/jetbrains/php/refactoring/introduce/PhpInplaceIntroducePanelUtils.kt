package com.jetbrains.php.refactoring.introduce

import com.intellij.ui.dsl.builder.IntelliJSpacingConfiguration
import com.intellij.ui.dsl.builder.SpacingConfiguration
import com.intellij.util.ui.JBEmptyBorder
import com.intellij.util.ui.JBUI

// IntelliJ default spacing with tighter vertical gaps for the compact inplace introduce panels.
val PHP_INPLACE_INTRODUCE_SPACING = object : SpacingConfiguration by IntelliJSpacingConfiguration() {
  override val verticalComponentGap: Int = 6
  override val verticalSmallGap: Int = 0
}

/**
 * Empty border, JBUI-scaled: 6 px on the left, 18 px on the right, and no top or bottom padding.
 */
val PHP_INPLACE_INTRODUCE_BORDER: JBEmptyBorder = JBUI.Borders.empty(0, 6, 0, 18)
