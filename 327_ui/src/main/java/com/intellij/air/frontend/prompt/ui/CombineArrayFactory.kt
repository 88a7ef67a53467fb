package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import kotlinx.coroutines.flow.Flow

// Creates the array that combine fills, one slot per flow.
private class CombineArrayFactory(private val flowArray: Array<out Flow<AgentPromptLaunchProfile>>) : () -> Array<AgentPromptLaunchProfile?> {

  override fun invoke(): Array<AgentPromptLaunchProfile?> {
    // Returns a new array on every call, sized to the flow count.
    return arrayOfNulls(flowArray.size)
  }
}
