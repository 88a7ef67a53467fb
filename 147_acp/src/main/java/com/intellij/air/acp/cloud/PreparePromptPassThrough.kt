/*
 * A suspend identity lambda that returns the attached session it receives unchanged.
 */
package com.intellij.air.acp.cloud

private val preparePromptPassThrough:
  suspend (AirCloudSessionRuntime.AttachedSession) -> AirCloudSessionRuntime.AttachedSession
  get() = { it }
