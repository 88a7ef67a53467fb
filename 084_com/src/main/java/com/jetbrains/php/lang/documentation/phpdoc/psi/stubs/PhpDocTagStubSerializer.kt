/*
 * Stores PhpDoc tag stubs as their tag name and value; the element type given to the constructor
 * is both reported by getElementType and set on every stub deserialize builds, so one class serves
 * several tag types.
 */
package com.jetbrains.php.lang.documentation.phpdoc.psi.stubs

import com.intellij.psi.stubs.StubElement
import com.intellij.psi.stubs.StubInputStream
import com.intellij.psi.stubs.StubOutputStream
import com.intellij.psi.tree.IElementType
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag
import com.jetbrains.php.lang.psi.stubs.PhpStubSerializer

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
open class PhpDocTagStubSerializer(val type: IElementType) : PhpStubSerializer<PhpDocTag, PhpDocTagStub>() {
  override fun serialize(stub: PhpDocTagStub, dataStream: StubOutputStream) {
    dataStream.writeName(stub.name)
    dataStream.writeName(stub.value ?: "")
  }

  override fun deserialize(dataStream: StubInputStream, parentStub: StubElement<*>?): PhpDocTagStub {
    // The tag name must come back non-null; a null here throws.
    val name = dataStream.readName()!!
    val value = dataStream.readName()
    return PhpDocTagStubImpl(parentStub, elementType, name, value)
  }

  override fun getElementType(): IElementType = type
}
