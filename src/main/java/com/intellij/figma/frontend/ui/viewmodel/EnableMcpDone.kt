/*
 * Reports MCP enabled when either self or the probe is true.
 */
package com.intellij.figma.frontend.ui.viewmodel

private inline fun enableMcpDone(self: Boolean, probe: Boolean): Boolean =
  self || probe
