/*
 * Holds captured images in memory for the whole application, keyed by the attachmentId string read
 * from a context item's payload object. find and retain take the key from the item and do nothing
 * for items without one, while remove takes the key directly.
 */
package com.intellij.air.frontend.prompt.image

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.prompt.objOrNull
import com.intellij.air.shared.prompt.string
import com.intellij.openapi.components.Service

import java.awt.image.BufferedImage
import java.util.Collections
import java.util.WeakHashMap

@Service(Service.Level.APP)
internal class AgentPromptCapturedImageState {
  /**
   * The weak keys let an entry drop once its key string is otherwise unreachable, and the
   * synchronized wrapper guards each single call.
   */
  private val capturedImages: MutableMap<String, BufferedImage> = Collections.synchronizedMap(WeakHashMap())

  fun find(item: AgentPromptContextItem): BufferedImage? {
    val attachmentId = item.attachmentIdOrNull() ?: return null
    return capturedImages[attachmentId]
  }

  fun retain(item: AgentPromptContextItem, image: BufferedImage) {
    val attachmentId = item.attachmentIdOrNull() ?: return
    // Removing first makes this string the stored weak key, since a put on an equal key would keep
    // the earlier key object.
    capturedImages.remove(attachmentId)
    capturedImages[attachmentId] = image
  }

  fun remove(attachmentId: String) {
    capturedImages.remove(attachmentId)
  }
}

private fun AgentPromptContextItem.attachmentIdOrNull(): String? {
  return payload.objOrNull()?.string("attachmentId")
}
