/*
 * Serializes constant declarations with the base format and indexing, tagging rebuilt stubs as
 * CONST.
 */
package com.jetbrains.php.lang.psi.stubs

import com.intellij.psi.tree.IElementType
import com.jetbrains.php.lang.parser.PhpElementTypes

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpConstantStubSerializer : PhpConstantBaseStubSerializer() {
    override fun getElementType(): IElementType {
        return PhpElementTypes.CONST
    }
}
