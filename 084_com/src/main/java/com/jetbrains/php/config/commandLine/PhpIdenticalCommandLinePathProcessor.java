/*
 * A pass-through path processor: process returns the path unchanged and canProcess accepts every
 * path. Debugging uses a local strategy over the default path mapper, so no project mapping is
 * applied.
 */
package com.jetbrains.php.config.commandLine;

import com.intellij.openapi.project.Project;
import com.jetbrains.php.debug.common.PhpDebugStrategy;
import com.jetbrains.php.debug.common.PhpLocalDebugStrategy;
import com.jetbrains.php.util.pathmapper.PhpPathMapper;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class PhpIdenticalCommandLinePathProcessor implements PhpCommandLinePathProcessor {
  @Override
  public @NotNull String process(@NotNull String path) {
    return path;
  }

  @Override
  public boolean canProcess(@NotNull String path) {
    return true;
  }

  @Override
  public @NotNull PhpDebugStrategy createDebugStrategy(@NotNull Project project) {
    // The strategy gets the mapper from createPathMapper, not the project.
    return new PhpLocalDebugStrategy(createPathMapper(project));
  }

  @Override
  public @NotNull PhpPathMapper createPathMapper(@NotNull Project project) {
    return PhpPathMapper.createDefaultMapper();
  }
}
