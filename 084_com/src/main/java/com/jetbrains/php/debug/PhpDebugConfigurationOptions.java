/*
 * Pairs the configuration options a debug extension applies to open a debug channel with an
 * optional tunnel Disposable. withoutTunnel covers the case where no tunnel was created.
 */
package com.jetbrains.php.debug;

import com.intellij.openapi.Disposable;
import com.jetbrains.php.run.PhpConfigurationOption;

import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Internal. Please do not use directly. */
@ApiStatus.Internal
public record PhpDebugConfigurationOptions(@NotNull List<PhpConfigurationOption> options, @Nullable Disposable tunnel) {
  @NotNull
  public static PhpDebugConfigurationOptions withoutTunnel(@NotNull List<PhpConfigurationOption> options) {
    // A null tunnel means there is no tunnel resource to dispose of alongside the options.
    return new PhpDebugConfigurationOptions(options, null);
  }
}
