/*
 * Coverage settings for PHP test run configurations, bound to the registered PhpCoverageRunner.
 */
package com.intellij.php.coverage;

import com.intellij.coverage.CoverageRunner;
import com.intellij.execution.configurations.coverage.CoverageEnabledConfiguration;
import com.jetbrains.php.testFramework.run.PhpTestRunConfiguration;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class PhpCoverageEnabledConfiguration extends CoverageEnabledConfiguration {
  public PhpCoverageEnabledConfiguration(@NotNull PhpTestRunConfiguration configuration) {
    // requireNonNull fails at construction if no PhpCoverageRunner is registered.
    super(configuration, Objects.requireNonNull(CoverageRunner.getInstance(PhpCoverageRunner.class)));
  }

  @Override
  protected String coverageFileNameSeparator() {
    // "@" separates the parts of the generated coverage file name.
    return "@";
  }
}
