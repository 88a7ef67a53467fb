/*
 * Runs a caller-chosen action, giving it this target's own opener and the given context.
 */
package com.intellij.air.frontend.session.view.gui.references

internal suspend fun FileReferenceChatLinkTarget.resolve(
  action: suspend (FileReferenceLinkOpener, FileReferenceChatLinkTarget.ResolutionContext) -> Unit,
  context: FileReferenceChatLinkTarget.ResolutionContext,
) {
  action(opener, context)
}
