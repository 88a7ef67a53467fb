/*
 * Stub view of a PHP attribute, holding its fully qualified name, which may be null, and its
 * argument list for reading from the stub tree.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;

import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface PhpAttributeStub extends StubElement<PhpAttribute> {
  @Nullable
  String getFQN();

  List<PhpAttribute.PhpAttributeArgument> getArguments();
}
