/*
 * A suspend lambda that ignores its Boolean and always yields no attached session.
 */
package com.intellij.air.acp.cloud

private val preparePromptNullLambda:
  suspend (Boolean) -> AirCloudSessionRuntime.AttachedSession?
  get() = { null }
