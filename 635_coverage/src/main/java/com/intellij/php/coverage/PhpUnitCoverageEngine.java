/*
 * Coverage engine for local PHPUnit runs. It claims PhpUnitLocalRunConfiguration, creates PHPUnit
 * coverage settings for it, and builds PhpCoverageSuite objects only for settings of that kind.
 */
package com.intellij.php.coverage;

import com.intellij.coverage.CoverageFileProvider;
import com.intellij.coverage.CoverageRunner;
import com.intellij.coverage.CoverageSuite;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.coverage.CoverageEnabledConfiguration;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.phpunit.PhpUnitLocalRunConfiguration;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpUnitCoverageEngine extends PhpCoverageEngine {
  @Override
  public boolean isApplicableTo(@NotNull RunConfigurationBase conf) {
    // Any other run configuration type gets false from this engine.
    return conf instanceof PhpUnitLocalRunConfiguration;
  }

  @Override
  public @NotNull CoverageEnabledConfiguration createCoverageEnabledConfiguration(@NotNull RunConfigurationBase conf) {
    // The cast depends on isApplicableTo having accepted conf first, because any other type throws
    // ClassCastException here.
    return new PhpUnitCoverageEnabledConfiguration((PhpUnitLocalRunConfiguration) conf);
  }

  @Override
  public CoverageSuite createCoverageSuite(@NotNull String name,
                                           @NotNull Project project,
                                           @NotNull CoverageRunner runner,
                                           @NotNull CoverageFileProvider fileProvider,
                                           long timestamp,
                                           @NotNull CoverageEnabledConfiguration config) {
    // A suite is built only for settings of the kind this engine creates, and any other config
    // gets null.
    if (config instanceof PhpUnitCoverageEnabledConfiguration) {
      return new PhpCoverageSuite(name, project, runner, fileProvider, timestamp);
    }
    return null;
  }
}
