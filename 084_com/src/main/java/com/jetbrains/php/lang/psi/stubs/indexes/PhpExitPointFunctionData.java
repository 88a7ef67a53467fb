/*
 * Immutable value object describing a function: an optional class name, the function name, its
 * namespace, the expected arguments attached to it, and whether it came from an attribute. equals
 * and hashCode give it value semantics over four of those five fields.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.jetbrains.php.lang.psi.stubs.indexes.expectedArguments.PhpExpectedFunctionArgument;

import java.util.Collection;
import java.util.Objects;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class PhpExitPointFunctionData {
  /**
   * May be null. equals compares it with Objects.equals, so two null class names count as equal.
   */
  private final @Nullable String className;
  private final @NotNull String functionName;
  private final @NotNull String namespace;
  /**
   * This flag is left out of equals and hashCode, so two instances that differ only here compare
   * equal, and a hash set keeps just one of them.
   */
  private final boolean myFromAttribute;
  private final @NotNull Collection<PhpExpectedFunctionArgument> myExpectedFunctionArguments;

  public PhpExitPointFunctionData(@Nullable String className,
                                  @NotNull String functionName,
                                  @NotNull String namespace,
                                  boolean fromAttribute,
                                  @NotNull Collection<PhpExpectedFunctionArgument> arguments) {
    this.className = className;
    this.functionName = functionName;
    this.namespace = namespace;
    myFromAttribute = fromAttribute;
    // The collection is stored as passed, not copied, and its getter returns the same instance.
    // Changes made through either reference alter this object's equality and hash.
    myExpectedFunctionArguments = arguments;
  }

  public @Nullable String getClassName() {
    return className;
  }

  public @NotNull String getFunctionName() {
    return functionName;
  }

  public @NotNull Collection<PhpExpectedFunctionArgument> getExpectedFunctionArguments() {
    return myExpectedFunctionArguments;
  }

  public @NotNull String getNamespaceFQN() {
    return namespace;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    PhpExitPointFunctionData data = (PhpExitPointFunctionData)o;
    // The nullable class name goes through Objects.equals. The three non-null fields call equals
    // directly.
    return Objects.equals(className, data.className) &&
           functionName.equals(data.functionName) &&
           namespace.equals(data.namespace) &&
           myExpectedFunctionArguments.equals(data.myExpectedFunctionArguments);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal instances get equal hash codes.
    return Objects.hash(className, functionName, namespace, myExpectedFunctionArguments);
  }

  public boolean fromAttribute() {
    return myFromAttribute;
  }
}
