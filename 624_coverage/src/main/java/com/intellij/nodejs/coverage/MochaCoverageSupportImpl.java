/*
 * Serves Mocha coverage requests by handing the environment, Mocha package and run settings
 * straight to MochaCoverageRunState.create.
 */
package com.intellij.nodejs.coverage;

import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.jetbrains.nodejs.mocha.execution.MochaCoverageSupport;
import com.jetbrains.nodejs.mocha.execution.MochaRunSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no fields, so one instance can serve any number of runs.
 */
public final class MochaCoverageSupportImpl implements MochaCoverageSupport {
    @Override
    @Nullable
    public RunState createCoverageState(@NotNull ExecutionEnvironment environment, @NotNull NodePackage mochaPackage, @NotNull MochaRunSettings runSettings) {
        // The result is passed back unchanged and may be null, as the @Nullable contract allows.
        return MochaCoverageRunState.create(environment, mochaPackage, runSettings);
    }
}
