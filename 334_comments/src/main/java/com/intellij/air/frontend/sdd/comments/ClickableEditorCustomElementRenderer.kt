/*
 * Declares a renderer for editor custom elements that also takes clicks and hovers: each callback
 * gets the mouse point and the inlay, and returns whether it reacted.
 */
package com.intellij.air.frontend.sdd.comments

import com.intellij.openapi.editor.EditorCustomElementRenderer
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.VisualPosition

import java.awt.Point

interface ClickableEditorCustomElementRenderer : EditorCustomElementRenderer {
  fun processClick(point: Point, inlay: Inlay<*>): Boolean
  fun processHover(point: Point, inlay: Inlay<*>, vp: VisualPosition): Boolean
}
