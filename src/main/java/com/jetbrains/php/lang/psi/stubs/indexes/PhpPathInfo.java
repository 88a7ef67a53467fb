/*
 * Immutable value naming a class FQN together with either a method name or an access string and an
 * inverse flag. The private constructor allows creation only through the factories, which set
 * unused parts to the empty string and inverse to false. Because equals and hashCode compare all
 * four fields, a class-only info and a method info on the same class are different keys.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import java.util.Objects;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpPathInfo {
  private final @NotNull String myClassFQN;
  private final @NotNull String myMethodName;
  private final @NotNull String myAccess;

  private final boolean myInverseAccess;

  private PhpPathInfo(@NotNull String classFQN, @NotNull String methodName, @NotNull String access, boolean inverseAccess) {
    myClassFQN = classFQN;
    myMethodName = methodName;
    myAccess = access;
    myInverseAccess = inverseAccess;
  }

  public @NotNull String getClassFQN() {
    return myClassFQN;
  }

  public @NotNull String getMethodName() {
    return myMethodName;
  }

  public boolean isInverseAccess() {
    return myInverseAccess;
  }

  public @NotNull String getAccess() {
    return myAccess;
  }

  /**
   * Access-based info leaves the method name empty.
   */
  public static @NotNull PhpPathInfo byAccess(@NotNull String classFqn, @NotNull String access, boolean inverse) {
    return new PhpPathInfo(classFqn, "", access, inverse);
  }

  /**
   * Method-based info has an empty access string and inverse always false.
   */
  public static @NotNull PhpPathInfo byMethod(@NotNull String classFqn, @NotNull String methodName) {
    return new PhpPathInfo(classFqn, methodName, "", false);
  }

  public static @NotNull PhpPathInfo byClass(@NotNull String classFQN) {
    // byClass("\A") equals byMethod("\A", ""), since both have the same four fields.
    return byMethod(classFQN, "");
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing exact classes keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) return false;
    PhpPathInfo info = (PhpPathInfo)o;
    return myInverseAccess == info.myInverseAccess &&
           Objects.equals(myClassFQN, info.myClassFQN) &&
           Objects.equals(myMethodName, info.myMethodName) &&
           Objects.equals(myAccess, info.myAccess);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myClassFQN, myMethodName, myAccess, myInverseAccess);
  }
}
