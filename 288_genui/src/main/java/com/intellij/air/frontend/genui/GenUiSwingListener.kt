/*
 * Receives JSON callbacks from a Swing renderer for data model changes, events and function calls;
 * the defaulted methods let a host supply editor files, changes, file text and the project.
 */
package com.intellij.air.frontend.genui

import com.intellij.openapi.project.Project
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public interface GenUiSwingListener {
  public fun dataModelChanged(dataModel: JsonObject)

  public fun event(message: JsonObject, formState: JsonObject?)

  public fun functionCall(name: String, args: JsonObject, formState: JsonObject)

  public fun editorFile(path: String): GenUiEditorFile? = null

  /**
   * Unlike the other defaults, this one throws GenUiChangesException instead of returning null.
   */
  @Throws(GenUiChangesException::class)
  public suspend fun changes(revision: String?, base: String?, head: String?): GenUiChanges? =
    throw GenUiChangesException("This renderer reads no changes")

  public suspend fun fileText(path: String): GenUiFileText? = null

  public fun project(): Project? = null
}
