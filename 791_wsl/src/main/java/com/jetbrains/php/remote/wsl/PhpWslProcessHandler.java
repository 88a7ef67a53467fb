/*
 * Runs a process under the platform's killable, colour-aware handler and chooses how its output is
 * read. A handler built through forCapturedOutput reads with whole-line, blocking options, while
 * one wrapping an already started process keeps the inherited reader options.
 */
package com.jetbrains.php.remote.wsl;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.util.io.BaseDataReader;
import com.intellij.util.io.BaseOutputReader;

import java.nio.charset.Charset;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.VisibleForTesting;

public class PhpWslProcessHandler extends KillableColoredProcessHandler {
  /**
   * Fixed at construction, and readerOptions checks it to choose between the two option sets.
   */
  private final boolean myWholeLinesOnly;

  public PhpWslProcessHandler(@NotNull Process process, String commandLine, @NotNull Charset charset) {
    super(process, commandLine, charset);
    myWholeLinesOnly = false;
  }

  /**
   * Only forCapturedOutput reaches this constructor, so only command-line-started handlers get
   * whole-line reading.
   */
  private PhpWslProcessHandler(@NotNull GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine);
    myWholeLinesOnly = true;
  }

  public static @NotNull PhpWslProcessHandler forCapturedOutput(@NotNull GeneralCommandLine commandLine) throws ExecutionException {
    return new PhpWslProcessHandler(commandLine);
  }

  @VisibleForTesting
  @ApiStatus.Internal
  public static @NotNull BaseOutputReader.Options wholeLinesOnlyOptions() {
    // Incomplete lines are held back until their line end arrives, so captured output comes out as
    // complete lines. The blocking policy makes the reader wait on the stream rather than poll it.
    return new BaseOutputReader.Options() {
      @Override
      public boolean sendIncompleteLines() {
        return false;
      }

      @Override
      public @NotNull BaseDataReader.SleepingPolicy policy() {
        return BaseDataReader.SleepingPolicy.BLOCKING;
      }
    };
  }

  @Override
  @VisibleForTesting
  @ApiStatus.Internal
  public @NotNull BaseOutputReader.Options readerOptions() {
    return myWholeLinesOnly ? wholeLinesOnlyOptions() : super.readerOptions();
  }
}
