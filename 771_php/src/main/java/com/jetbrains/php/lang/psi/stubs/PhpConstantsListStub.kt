/*
 * Marks stubs of PHP constants lists; adds nothing to the platform StubElement contract.
 */
package com.jetbrains.php.lang.psi.stubs

import com.intellij.psi.stubs.StubElement
import com.jetbrains.php.lang.psi.elements.PhpConstantsList
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface PhpConstantsListStub : StubElement<PhpConstantsList>
