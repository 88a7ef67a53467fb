/*
 * Marks components whose soft wrapping can be switched from outside.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.common

internal interface McpSoftWrapSupport {
  var useSoftWraps: Boolean
}
