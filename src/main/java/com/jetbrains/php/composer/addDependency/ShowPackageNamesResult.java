/*
 * Immutable outcome of a package-name lookup. A success holds names and a null error, while an
 * error holds a message, optional raw output and null names, so callers can tell the two apart by
 * checking either getter for null.
 */
package com.jetbrains.php.composer.addDependency;

import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class ShowPackageNamesResult {
  private final @Nullable String myError;
  private final @Nullable String myOutput;
  /**
   * Null for error results; a successful lookup that found nothing holds an empty list instead.
   */
  private final @Nullable List<String> myPackageNames;

  private ShowPackageNamesResult(@Nullable String errorText, @Nullable String output, @Nullable List<String> packageNames) {
    this.myError = errorText;
    this.myOutput = output;
    this.myPackageNames = packageNames;
  }

  @Contract(value = "_ -> new", pure = true)
  public static @NotNull ShowPackageNamesResult success(@NotNull List<String> names) {
    return new ShowPackageNamesResult(null, null, names);
  }

  @Contract(value = "_, _ -> new", pure = true)
  public static @NotNull ShowPackageNamesResult error(@NotNull String error, @Nullable String output) {
    return new ShowPackageNamesResult(error, output, null);
  }

  public @Nullable String getError() { return myError; }

  public @Nullable String getOutput() { return myOutput; }

  public @Nullable List<String> getPackageNames() { return myPackageNames; }
}
