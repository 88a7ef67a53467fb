package com.intellij.air.frontend.openui.jcef

import kotlinx.serialization.json.JsonObject

/**
 * A message the loader script sends back over the bridge.
 */
internal sealed interface OpenUiBridgeMessage {

  /** The loader is ready to receive a view. */
  data object Ready : OpenUiBridgeMessage

  /** The view *key* finished rendering. */
  data class Rendered(override val key: OpenUiRenderKey) : ForRender

  /** The view *key* could not be rendered. */
  data class Failed(override val key: OpenUiRenderKey, val error: String) : ForRender

  /** The user's form state for the current view changed. */
  data class FormState(override val key: OpenUiRenderKey, val state: JsonObject) : ForRender

  /**
   * An action the user triggered in the view.
   */
  data class Action(override val key: OpenUiRenderKey, val action: OpenUiBridgeAction) : ForRender

  /** A message addressed to a specific view *key*. */
  sealed interface ForRender : OpenUiBridgeMessage {
    /**
     * Every message except Ready carries a key, so a receiver can match it to one view id and
     * revision.
     */
    val key: OpenUiRenderKey
  }
}
