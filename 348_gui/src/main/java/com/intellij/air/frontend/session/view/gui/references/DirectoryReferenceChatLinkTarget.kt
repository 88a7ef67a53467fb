/*
 * Tags a file-reference chat link as a directory target, inheriting all behavior from
 * FileReferenceChatLinkTarget unchanged.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.session.view.gui.ui.markdown.ChatDirectoryTarget
import java.awt.Component

internal class DirectoryReferenceChatLinkTarget(
  component: Component,
  reference: AirFileReference,
) : FileReferenceChatLinkTarget(component, reference), ChatDirectoryTarget
