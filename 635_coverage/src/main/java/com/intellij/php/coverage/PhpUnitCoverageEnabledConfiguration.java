/*
 * Coverage settings for a local PHPUnit run configuration, bound to the registered
 * PhpCoverageRunner.
 */
package com.intellij.php.coverage;

import com.intellij.coverage.CoverageRunner;
import com.intellij.execution.configurations.coverage.CoverageEnabledConfiguration;
import com.jetbrains.php.phpunit.PhpUnitLocalRunConfiguration;

import java.util.Objects;

final class PhpUnitCoverageEnabledConfiguration extends CoverageEnabledConfiguration {
  PhpUnitCoverageEnabledConfiguration(PhpUnitLocalRunConfiguration runConfiguration) {
    // requireNonNull fails during construction if no PhpCoverageRunner instance is registered.
    super(runConfiguration, Objects.requireNonNull(CoverageRunner.getInstance(PhpCoverageRunner.class)));
  }

  @Override
  protected String coverageFileNameSeparator() {
    // Coverage file names join their parts with "@".
    return "@";
  }
}
