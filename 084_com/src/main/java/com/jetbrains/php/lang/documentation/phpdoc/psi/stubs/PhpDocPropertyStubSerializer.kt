/*
 * Writes a PhpDoc property stub as its name followed by its PHP type, and reads the two back in
 * that order to rebuild the stub with the phpDocProperty element type under the given parent.
 */
package com.jetbrains.php.lang.documentation.phpdoc.psi.stubs

import com.intellij.psi.stubs.StubElement
import com.intellij.psi.stubs.StubInputStream
import com.intellij.psi.stubs.StubOutputStream
import com.intellij.psi.tree.IElementType
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocElementTypes
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocProperty
import com.jetbrains.php.lang.psi.stubs.PhpStubSerializer

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpDocPropertyStubSerializer : PhpStubSerializer<PhpDocProperty, PhpDocPropertyStub>() {
  override fun serialize(stub: PhpDocPropertyStub, dataStream: StubOutputStream) {
    dataStream.writeName(stub.name)
    // Unlike method stubs, no flags follow the type, so the data for a property ends here.
    writePhpType(dataStream, stub.type)
  }

  override fun deserialize(dataStream: StubInputStream, parentStub: StubElement<*>?): PhpDocPropertyStub {
    val name = dataStream.readName()
    val type = readPhpType(dataStream)
    return PhpDocPropertyStubImpl(parentStub, PhpDocElementTypes.phpDocProperty, name, type)
  }

  override fun getElementType(): IElementType = PhpDocElementTypes.`phpDocProperty`
}
