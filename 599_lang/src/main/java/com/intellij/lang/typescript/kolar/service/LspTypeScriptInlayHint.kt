/*
 * Adapts an lsp4j inlay hint to the TypeScriptInlayHint interface. Reads and writes go straight
 * through, so setting a position changes the wrapped lsp4j hint in place.
 */
package com.intellij.lang.typescript.kolar.service

import com.intellij.lang.typescript.kolar.TypeScriptInlayHint
import org.eclipse.lsp4j.InlayHint

private class LspTypeScriptInlayHint(val inlayHint: InlayHint) : TypeScriptInlayHint {

  override var position: TypeScriptInlayHint.InlayHintLocation
    get() = TypeScriptInlayHint.InlayHintLocation(
      inlayHint.position.line,
      inlayHint.position.character,
    )
    set(value) {
      // Only the existing Position object is mutated. This assumes the hint already has a
      // position.
      inlayHint.position.line = value.line
      inlayHint.position.character = value.column
    }

  override val kind: TypeScriptInlayHint.InlayHintKind
    get() = when (inlayHint.kind) {
      // A hint with no kind is reported as a Type hint.
      org.eclipse.lsp4j.InlayHintKind.Type, null -> TypeScriptInlayHint.InlayHintKind.Type
      org.eclipse.lsp4j.InlayHintKind.Parameter -> TypeScriptInlayHint.InlayHintKind.Parameter
    }
}
