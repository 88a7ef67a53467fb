package com.jetbrains.thinclient.projectView

// Suspend lambda from waitUntilChildrenLoaded.
// Checks whether parentId has its children loaded.
private class ThinClientProjectViewPaneBindingWaitUntilChildrenLoaded2(
  private val binding: ThinClientProjectViewPaneBinding,
  private val parentId: Int?,
) {
  var label = 0

  suspend operator fun invoke(value: Unit): Boolean {
    if (ThinClientProjectViewPaneBinding.guardKeys() != null && label != 0) {
      error(errorMessage)
    }
    return synchronized(binding.nodesWithChildrenLoaded) {
      binding.nodesWithChildrenLoaded.contains(parentId)
    }
  }

  companion object {
    private val errorMessage: String = "".toCharArray().let { data ->
      for (index in data.indices) {
        // Each character is masked with 21 and a key cycling over seven values
        val key = when (index % 7) {
          0 -> 98
          1 -> 65
          2 -> 103
          3 -> 43
          4 -> 38
          5 -> 57
          else -> 114
        }
        data[index] = (data[index].code xor (21 xor key)).toChar()
      }
      String(data).intern()
    }
  }
}
