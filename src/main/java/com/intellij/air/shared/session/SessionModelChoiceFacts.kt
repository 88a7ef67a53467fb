package com.intellij.air.shared.session

import org.jetbrains.annotations.ApiStatus

/**
 * Facts about one selectable model choice.
 */
@ApiStatus.Internal
interface SessionModelChoiceFacts {
  /**
   * Each may be null; groupId is preferred over groupName.
   */
  val groupId: String?
  val groupName: String?
  val modelName: String?
}
