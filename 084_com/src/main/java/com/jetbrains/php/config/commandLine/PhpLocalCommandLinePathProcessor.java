/*
 * A path processor for the local machine: process converts each path with PathUtil.getLocalPath,
 * and canProcess accepts every path. The debug strategy and the path mapper are both built from
 * the project, unlike the pass-through processor.
 */
package com.jetbrains.php.config.commandLine;

import com.intellij.openapi.project.Project;
import com.intellij.util.PathUtil;
import com.jetbrains.php.debug.common.PhpDebugStrategy;
import com.jetbrains.php.debug.common.PhpLocalDebugStrategy;
import com.jetbrains.php.util.pathmapper.PhpPathMapper;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class PhpLocalCommandLinePathProcessor implements PhpCommandLinePathProcessor {
  @Override
  public @NotNull String process(@NotNull String localPath) {
    return PathUtil.getLocalPath(localPath);
  }

  @Override
  public boolean canProcess(@NotNull String localPath) {
    return true;
  }

  @Override
  public @NotNull PhpDebugStrategy createDebugStrategy(@NotNull Project project) {
    // The strategy is given the project, not a mapper from createPathMapper.
    return new PhpLocalDebugStrategy(project);
  }

  @Override
  public @NotNull PhpPathMapper createPathMapper(@NotNull Project project) {
    return PhpPathMapper.create(project);
  }
}
