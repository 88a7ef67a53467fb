/*
 * Stub data for a PHP property hook: a nullable hook type, a short-form flag and a
 * by-reference-return flag.
 */
package com.jetbrains.php.lang.psi.stubs

import com.jetbrains.php.lang.psi.elements.PhpPropertyHook
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface PhpPropertyHookStub : PhpMemberStub<PhpPropertyHook?> {
  val hookType: PhpPropertyHook.PhpPropertyHookType?

  val isShort: Boolean

  val isReturningByReference: Boolean
}
