/*
 * Base class for PHP run configurations that holds a typed settings object, stores it as XML and
 * starts the PHP process. The subclass builds the settings in createSettings. readExternal fills
 * them from XML and then lets the subclass repair them. writeExternal serializes a copy, so
 * fixSettingsBeforeSerialization can change it without touching the live settings; registered
 * extensions then read or write their own data. clone copies the settings by writing them to XML
 * and reading them back. The static createProcessHandler checks project trust, validates the
 * command, picks a remote or local handler, and disposes the command settings when the process
 * ends or creation fails.
 */
package com.jetbrains.php.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.LocatableConfigurationBase;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.ide.trustedProjects.TrustedProjects;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.vfs.encoding.EncodingProjectManager;
import com.intellij.util.io.BaseOutputReader;
import com.intellij.util.xmlb.SerializationFilter;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.commandLine.PhpCommandSettings;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager;

import java.nio.charset.Charset;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PhpRunConfiguration<S> extends LocatableConfigurationBase<S> implements PhpRunConfigurationHolder<S> {
  /**
   * Omits values equal to their defaults; used by writeExternal and cloneSettings, while clone
   * passes null so that every value is written.
   */
  protected static final SkipDefaultValuesSerializationFilters FILTER = new SkipDefaultValuesSerializationFilters();
  /**
   * Not final because clone replaces it on the copy, so the original and the copy never share one
   * settings object.
   */
  private S mySettings;
  protected Project myProject;

  protected PhpRunConfiguration(final Project project, final ConfigurationFactory factory, final String name) {
    super(project, factory, name);
    myProject = project;
    // Runs before the subclass's own field initializers, so createSettings must not depend on
    // subclass instance fields.
    mySettings = createSettings();
  }

  @NotNull
  @Override
  public PhpRunConfiguration<S> getRunConfiguration() {
    return this;
  }

  @NotNull
  @Override
  public final S getSettings() {
    return mySettings;
  }

  @NotNull
  protected abstract S createSettings();

  @Override
  public void readExternal(@NotNull final Element element) throws InvalidDataException {
    super.readExternal(element);
    final S settings = getSettings();
    // Fills the existing settings object in place; values absent from the element, such as
    // defaults skipped on write, keep what createSettings gave them.
    XmlSerializer.deserializeInto(settings, element);
    // Subclass repair runs after the settings are filled and before extensions read their data
    // from the same element.
    fixSettingsAfterDeserialization(settings);
    PhpRunConfigurationExtensionsManager.getInstance().readExternal(this, element);
  }

  /**
   * No-op by default; subclasses override it to adjust freshly read settings.
   */
  protected void fixSettingsAfterDeserialization(@SuppressWarnings({"UnusedDeclaration"}) @NotNull S settings) {
  }

  @Override
  public void writeExternal(@NotNull final Element element) throws WriteExternalException {
    doWriteExternal(element, FILTER);
    PhpRunConfigurationExtensionsManager.getInstance().writeExternal(this, element);
  }

  private void doWriteExternal(@NotNull final Element element, @Nullable final SerializationFilter filter) {
    // Base-class state goes into the element first, and the settings are then serialized into that
    // same element.
    super.writeExternal(element);
    // clone settings
    S settings = cloneSettings();
    // fix settings
    fixSettingsBeforeSerialization(settings);
    // A null filter writes every value, including defaults.
    XmlSerializer.serializeInto(settings, element, filter);
  }

  /**
   * Receives the copy made by cloneSettings, so changes here reach the XML but never the live
   * settings.
   */
  protected void fixSettingsBeforeSerialization(@SuppressWarnings({"UnusedDeclaration"}) @NotNull final S settings) {
  }

  /**
   * Create local/remote process for {@link PhpCommandSettings}.
   */
  public ProcessHandler createProcessHandler(@NotNull final Project project, @NotNull final PhpCommandSettings command) throws ExecutionException {
    // The overloads default usePty to false, take verbosity from showVerboseOutput, and pass a
    // null command line so one is built from the command settings.
    return createProcessHandler(project, command, false, showVerboseOutput(), null);
  }

  public ProcessHandler createProcessHandler(@NotNull final Project project, @NotNull final PhpCommandSettings command, final boolean usePty) throws ExecutionException {
    return createProcessHandler(project, command, usePty, showVerboseOutput(), null);
  }

  public ProcessHandler createProcessHandler(@NotNull final Project project, @NotNull final PhpCommandSettings command, final boolean usePty, @Nullable final GeneralCommandLine commandLine) throws ExecutionException {
    return createProcessHandler(project, command, usePty, showVerboseOutput(), commandLine);
  }


  /* Static version of this method also take in account passed command settings and disposes it after process termination. Disposal on
  error is also taking into consideration.*/
  public static ProcessHandler createProcessHandler(@NotNull final Project project,
                                                    @NotNull final PhpCommandSettings command,
                                                    final boolean usePty,
                                                    final boolean showVerboseOutput,
                                                    @Nullable final GeneralCommandLine commandLine) throws ExecutionException {
    // Stays true unless both steps complete, so any exception leads the finally block to dispose
    // the command; once the handler exists, the termination listener owns that disposal.
    boolean disposalOnError = true;
    try {
      ProcessHandler processHandler = doCreateProcessHandler(project, command, usePty, showVerboseOutput, commandLine);
      // Registered before returning, so the command settings are disposed when the process
      // terminates.
      endDebugTunnelOnTermination(processHandler, command);
      disposalOnError = false;
      return processHandler;
    }
    finally {
      if (disposalOnError) {
        Disposer.dispose(command);
      }
    }
  }

  private static ProcessHandler doCreateProcessHandler(@NotNull final Project project,
                                                       @NotNull final PhpCommandSettings command,
                                                       final boolean usePty,
                                                       final boolean showVerboseOutput,
                                                       @Nullable final GeneralCommandLine commandLine) throws ExecutionException {
    // Checked before validation, so nothing is built or started for an untrusted project.
    if (!TrustedProjects.isProjectTrusted(project)) {
      throw new ExecutionException(PhpBundle.message("dialog.message.execution.php.interpreter.in.untrusted.project.prohibited"));
    }
    try {
      command.validateAndNotify(project);
      // A caller-supplied command line takes precedence, and in that case usePty has no effect on
      // it.
      GeneralCommandLine cmd = commandLine != null ? commandLine : command.createGeneralCommandLine(usePty);
      ProcessHandler processHandler;
      if (command.isRemote()) {
        final PhpRemoteInterpreterManager remoteInterpreterManager = PhpRemoteInterpreterManager.getInstance();
        // A null manager means remote execution is unavailable, and the run fails with the
        // plugin-disabled message.
        if (remoteInterpreterManager == null) {
          throw new ExecutionException(PhpRemoteInterpreterManager.getRemoteInterpreterPluginIsDisabledErrorMessage());
        }
        PhpSdkAdditionalData data = command.getAdditionalData();
        assert data != null;
        processHandler = remoteInterpreterManager
          .getRemoteProcessHandler(project, command.getAdditionalData(), cmd, showVerboseOutput, command.getAdditionalMappings());
      }
      else {
        // Local run; output is decoded with the project's default charset instead of the handler's
        // own choice.
        processHandler = new KillableColoredProcessHandler(cmd) {
          @Override
          public Charset getCharset() {
            return EncodingProjectManager.getInstance(project).getDefaultCharset();
          }

          @Override
          protected @NotNull BaseOutputReader.Options readerOptions() {
            // blocking reader when running with a pseudo-terminal
            @SuppressWarnings("deprecation")
            final boolean usePtyOptions = hasPty();
            // With a pseudo-terminal the reader blocks; otherwise the handler's default reader
            // options apply.
            return usePtyOptions ? BaseOutputReader.Options.BLOCKING : super.readerOptions();
          }
        };
      }
      return processHandler;
    }
    catch (PhpExternalExecutionException e) {
      // Caught first so it passes through unchanged instead of being wrapped by the next clause.
      throw e;
    }
    catch (ExecutionException | InterruptedException e) {
      // Other execution failures and interruptions are wrapped with the project and the original
      // message, keeping the cause.
      throw new PhpEditInterpreterExecutionException(project, e.getMessage(), e);
    }
  }

  private static void endDebugTunnelOnTermination(@NotNull ProcessHandler processHandler, @NotNull final PhpCommandSettings command) {
    processHandler.addProcessListener(new ProcessListener() {
      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        Disposer.dispose(command);
      }
    });
  }

  /**
   * Default true; subclasses may override it, and the value is passed to the remote process
   * handler.
   */
  protected boolean showVerboseOutput() {
    return true;
  }

  @Override
  public final RunConfiguration clone() {
    // super.clone copies field references, so on its own the clone would share mySettings.
    final PhpRunConfiguration clone = (PhpRunConfiguration)super.clone();
    Element el = new Element("tmp");
    // A null filter writes defaults too, so the XML carries the complete settings state.
    doWriteExternal(el, null);
    // A fresh object is needed before readExternal, because readExternal fills whatever
    // getSettings returns, which is still the original's object here.
    clone.mySettings = createSettings();
    // Also runs fixSettingsAfterDeserialization and the extensions' readExternal on the clone.
    clone.readExternal(el);
    return clone;
  }

  /**
   * Deep copy through an XML round trip; values skipped as defaults come from the new object that
   * createSettings returns.
   */
  private S cloneSettings() {
    Element el = new Element("tmp");
    XmlSerializer.serializeInto(getSettings(), el, FILTER);
    S result = createSettings();
    XmlSerializer.deserializeInto(result, el);
    return result;
  }
}
