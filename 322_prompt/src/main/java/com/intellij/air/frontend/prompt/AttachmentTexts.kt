package com.intellij.air.frontend.prompt

import com.intellij.util.containers.ContainerUtil
import kotlin.jvm.JvmField

/** Attachments keyed by their text in insertion order, with listeners notified by [changed]. */
internal class AttachmentTexts {
  @JvmField
  val byText: MutableMap<String, AgentPromptAttachmentText> = LinkedHashMap()
  @JvmField
  val listeners: MutableList<() -> Unit> = ContainerUtil.createLockFreeCopyOnWriteList()

  fun changed() {
    listeners.forEach { it() }
  }
}
