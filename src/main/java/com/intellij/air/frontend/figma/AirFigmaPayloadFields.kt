/*
 * Names the payload keys that the tooltip, icon, navigation and inspect-kind helpers read from a
 * Figma context item.
 */
package com.intellij.air.frontend.figma

/**
 * The `AgentPromptContextItem.payload` keys Figma items carry.
 */
object AirFigmaPayloadFields {
  const val FILE_KEY = "fileKey"
  const val FILE_NAME = "fileName"
  const val NODE_ID = "nodeId"
  const val NODE_NAME = "nodeName"
  const val NODE_TYPE = "nodeType"
  const val URL = "url"
  const val LIVE_CONNECTION_ID = "liveConnectionId"
  /**
   * Matched against lowercase kind names, so "code" selects CODE and "Code" matches nothing.
   */
  const val INSPECT_KIND = "inspectKind"
  const val INSPECT_LANGUAGE_ID = "inspectLanguageId"
  const val INSPECT_LANGUAGE_NAME = "inspectLanguageName"
}
