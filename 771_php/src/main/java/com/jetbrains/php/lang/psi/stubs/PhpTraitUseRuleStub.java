/*
 * Stub for a trait use rule with a non-null access modifier, a conflict-resolution flag, the names
 * of the traits involved and the fully qualified names of overridden methods, both as arrays.
 */
package com.jetbrains.php.lang.psi.stubs;

import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpTraitUseRule;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public interface PhpTraitUseRuleStub extends PhpNamedTypedStub<PhpTraitUseRule> {
  @NotNull
  PhpModifier.Access getAccess();

  boolean isConflictResolution();

  String[] getTraitNames();

  String[] getOverriddenMethodFQNs();
}
