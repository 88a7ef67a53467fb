/*
 * Names three HTML report variants; declaration order fixes their ordinals.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AirUiShowcaseHtmlReportKind {
  SIMPLE,
  TABLE,
  CHART,
}
