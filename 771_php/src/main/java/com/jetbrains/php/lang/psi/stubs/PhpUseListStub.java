/*
 * Marker stub type for a use list element, adding no members of its own.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.jetbrains.php.lang.psi.elements.PhpUseList;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public interface PhpUseListStub extends StubElement<PhpUseList> {
}
