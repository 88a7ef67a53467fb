package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.openapi.actionSystem.DataKey

/**
 * DataKeys for a link chip's context menu: the [ThreadGuiRef] of the thread and the
 * imported project path mapping. [FileReferenceChatLinkTarget] resolves its actions
 * against these.
 */
object FileReferenceDataKeys {
  /**
   * Both keys are filled by the link chip's context menu and read back by
   * FileReferenceChatLinkTarget.
   */
  val threadGuiRef: DataKey<ThreadGuiRef> = DataKey.create("AIR_THREAD_GUI_REF")
  val importedProjectPathMapping: DataKey<ImportedProjectPathMapping> = DataKey.create("AIR_IMPORTED_PROJECT_PATH_MAPPING")
}
