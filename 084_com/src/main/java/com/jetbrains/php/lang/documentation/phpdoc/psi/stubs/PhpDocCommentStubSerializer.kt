/*
 * Stores PhpDoc comment stubs with no payload: serialize writes nothing, so deserialize reads
 * nothing and rebuilds the stub from its parent and the DOC_COMMENT element type alone.
 */
package com.jetbrains.php.lang.documentation.phpdoc.psi.stubs

import com.intellij.psi.stubs.StubElement
import com.intellij.psi.stubs.StubInputStream
import com.intellij.psi.stubs.StubOutputStream
import com.intellij.psi.tree.IElementType
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocElementTypes
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment
import com.jetbrains.php.lang.psi.stubs.PhpStubSerializer

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpDocCommentStubSerializer : PhpStubSerializer<PhpDocComment, PhpDocCommentStub>() {
  /**
   * Nothing is written, so a comment stub keeps only its parent and element type across the
   * stream.
   */
  override fun serialize(stub: PhpDocCommentStub, dataStream: StubOutputStream) {
  }

  override fun deserialize(dataStream: StubInputStream, parentStub: StubElement<*>?): PhpDocCommentStub {
    return PhpDocCommentStubImpl(parentStub, PhpDocElementTypes.DOC_COMMENT)
  }

  override fun getElementType(): IElementType = PhpDocElementTypes.`DOC_COMMENT`
}
