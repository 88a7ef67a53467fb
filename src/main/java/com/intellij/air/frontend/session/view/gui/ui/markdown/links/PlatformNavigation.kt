/*
 * Three private constants: NAVIGATED, NO_REQUEST and SUPERSEDED.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links

private enum class PlatformNavigation {
  NAVIGATED,
  NO_REQUEST,
  SUPERSEDED,
}
