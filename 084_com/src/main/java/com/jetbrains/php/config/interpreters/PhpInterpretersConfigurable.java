/*
 * Provides the project settings page that lists PHP interpreters, on top of a generic named-item
 * list editor that loads a fresh list from PhpInterpretersManagerImpl, edits each entry in a
 * PhpInterpreterConfigurable and hands the items back to the manager on save. The add action
 * gathers interpreter suggestions on a pooled thread, then shows a popup chooser on the UI thread
 * whose choice creates a local, remote, Laravel Herd or Eel-based interpreter. PhpInfo results
 * pass through the project's PhpInterpretersPhpInfoCacheImpl in three ways: a one-shot entry under
 * INTERPRETER_INITIALIZATION_NAME, an entry per suggested name, and a full rebuild from the item
 * editors on apply. Validation rejects duplicate names, and deleting a remote interpreter that
 * PHPUnit settings use asks for confirmation first.
 */
package com.jetbrains.php.config.interpreters;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.Namer;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.ListSeparator;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.StandardFileSystems;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.eel.path.EelPath;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.interpreters.eel.PhpEelInterpreterPath;
import com.jetbrains.php.config.interpreters.herd.PhpHerdInterpreterPath;
import com.jetbrains.php.config.interpreters.herd.PhpHerdInterpretersManager;
import com.jetbrains.php.config.interpreters.herd.PhpHerdMainInterpreterPath;
import com.jetbrains.php.config.phpInfo.PhpInfo;
import com.jetbrains.php.config.phpInfo.PhpInfoUtil;
import com.jetbrains.php.debug.PhpDebugUtil;
import com.jetbrains.php.phpunit.PhpUnitSettings;
import com.jetbrains.php.phpunit.PhpUnitSettingsManager;
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager;
import com.jetbrains.php.ui.PhpNamedCloneableItemsListEditor;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpInterpretersConfigurable extends PhpNamedCloneableItemsListEditor<PhpInterpreter> implements SearchableConfigurable {
  private static final Logger LOG = Logger.getInstance(PhpInterpretersConfigurable.class);
  @ApiStatus.Internal
  public static final String INTERPRETER_INITIALIZATION_NAME = "INTERPRETER_INITIALIZATION_NAME" + UUID.randomUUID();
  /**
   * These three labels double as dispatch keys: onChosen compares the chosen item's text with them
   * by string equality to tell action entries from interpreter paths.
   */
  private static final String ANOTHER_LOCAL = "Other Local...";
  private static final String LOCAL = "Local Path to Interpreter...";
  private static final String REMOTE = "From Docker, Vagrant, VM, WSL, Remote...";
  @NonNls private static final String SUBJ_DISPLAY_NAME = "interpreter";
  private static final String HELP_TOPIC = "reference.settings.php.interpreters";

  @NotNull private final Project myProject;

  /**
   * The super arguments supply, in order, the namer, a factory for blank interpreters, a cloner, a
   * loader that copies the manager's interpreters into a new ArrayList, a saver that passes the
   * edited items to setInterpreters, a per-item editor factory and the model handler.
   */
  public PhpInterpretersConfigurable(@NotNull Project project, @Nullable String initialElement) {
    //noinspection Convert2Lambda
    super(
      new Namer<>() {
        @Override
        public String getName(PhpInterpreter interpreter) {
          return interpreter.getName();
        }

        @Override
        public boolean canRename(PhpInterpreter item) {
          return true;
        }

        @Override
        public void setName(PhpInterpreter interpreter, String name) {
          interpreter.setName(name);
        }
      },
      PhpInterpreter::new,
      (PhpInterpreter interpreter) -> interpreter.clone(),
      () -> new ArrayList<>(PhpInterpretersManagerImpl.getInstance(project).getInterpreters()),
      items -> PhpInterpretersManagerImpl.getInstance(project).setInterpreters(items),
      (PhpInterpreter phpInterpreter) -> new PhpInterpreterConfigurable(project, phpInterpreter),
      new DefaultItemModelHandler(),
      initialElement);
    myProject = project;
    setShowIcons(true);
    setSubjectDisplayName(SUBJ_DISPLAY_NAME);
  }

  @ApiStatus.Internal
  @Override
  @NotNull
  public String getId() {
    // The settings id is the same string as the help topic.
    return getHelpTopic();
  }

  @ApiStatus.Internal
  @Override
  @NotNull
  public String getHelpTopic() {
    return HELP_TOPIC;
  }

  @ApiStatus.Internal
  @Override
  public @Nls String getDisplayName() {
    return PhpBundle.message("cli.interpreters.name");
  }

  @ApiStatus.Internal
  @Override
  protected AnAction createAddAction() {
    return new AddAction() {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        // The modality is captured on the UI thread so that the later invokeLater can run inside
        // the open settings dialog; with the default modality the popup would wait until the
        // dialog closed.
        ModalityState modalityState = ModalityState.current();
        // Suggestions are gathered on the application pool so that searching for installed
        // binaries does not block the UI thread.
        AppExecutorUtil.getAppExecutorService().execute(() -> {
          List<PhpInterpreterChooser.PhpInterpreterChooserItem> suggestions = getSuggestedSdkPaths();
          // The popup work is back on the UI thread, and it is dropped if the project has been
          // disposed in the meantime.
          ApplicationManager.getApplication().invokeLater(() -> {
            if (!suggestions.isEmpty()) {
              PhpInterpreterChooser phpHomeSteps = new PhpInterpreterChooser(suggestions) {
                @Override
                protected void createFromFilePath(@NotNull VirtualFile phpBinary) {
                  PhpInterpreter interpreter = createItem();
                  PhpHerdInterpretersManager herdInterpretersManager = PhpHerdInterpretersManager.getInstance();
                  // Herd binaries get an interpreter built from the Herd path types and return
                  // early, so the home path and debugger detection below do not run for them.
                  if (herdInterpretersManager.isLaravelHerdInterpreter(phpBinary)) {
                    interpreter = herdInterpretersManager.isMainLaravelHerdInterpreter(phpBinary) ?
                                  new PhpHerdMainInterpreterPath(phpBinary.getName(), phpBinary).createPhpInterpreter(myProject) :
                                  new PhpHerdInterpreterPath(phpBinary.getName(), phpBinary).createPhpInterpreter(myProject);
                    onItemCreated(interpreter);
                    return;
                  }
                  // The home path is stored in the platform's separator form, for example with
                  // backslashes on Windows.
                  interpreter.setHomePath(FileUtil.toSystemDependentName(phpBinary.getPath()));
                  // PhpInfo is run with no parent component; if it yields null, the interpreter is
                  // added without a debugger id.
                  PhpInfo phpInfo = PhpInfoUtil.getPhpInfo(myProject, interpreter, null);
                  if (phpInfo != null) {
                    Set<String> debuggerId = PhpDebugUtil.getLoadedDebuggerIds(phpInfo);
                    if (!debuggerId.isEmpty()) {
                      // Only the first id that the set's iterator yields is used, so when several
                      // debuggers are loaded the choice follows the set's iteration order.
                      interpreter.setDebuggerId(debuggerId.iterator().next());
                    }
                  }
                  onItemCreated(interpreter);
                }

                @Override
                protected void createRemote() {
                  createRemote(null);
                }

                @Override
                protected void createLocal() {
                  onItemCreated(createItem());
                }

                @Override
                protected void createFromNonLocalPath(@NotNull EelPath interpreterPath) {
                  createRemote(interpreterPath);
                }

                // A null manager leads to an error dialog about the missing remote-hosts plugin; a
                // null result from addRemoteSdk adds nothing.
                private void createRemote(@Nullable EelPath interpreterPath) {
                  PhpRemoteInterpreterManager manager = PhpRemoteInterpreterManager.getInstance();
                  if (manager != null) {
                    var newInterpreter = interpreterPath == null
                                         ? manager.addRemoteSdk(myProject, () -> createItem())
                                         : manager.addRemoteSdk(myProject, () -> createItem(), interpreterPath);
                    if (newInterpreter != null) {
                      onItemCreated(newInterpreter);
                    }
                  }
                  else {
                    Messages.showErrorDialog(
                      PhpBundle.message("the.remote.hosts.access.plugin.is.missing.please.enable.the.plugin.in.0.plugins", ShowSettingsUtil.getSettingsMenuName()),
                      PhpBundle.message("add.remote.interpreter"));
                  }
                }
              };
              // A mouse click opens the popup at the pointer's screen position; keyboard or other
              // input lets the platform pick the position from the data context.
              ListPopup popup = JBPopupFactory.getInstance().createListPopup(phpHomeSteps);
              InputEvent inputEvent = e.getInputEvent();
              if (inputEvent instanceof MouseEvent) {
                Point p = ((MouseEvent)inputEvent).getLocationOnScreen();
                popup.showInScreenCoordinates(myWholePanel, p);
              }
              else {
                popup.showInBestPositionFor(e.getDataContext());
              }
            }
            else {
              super.actionPerformed(e);
            }
          }, modalityState, myProject.getDisposed());
        });
      }
    };
  }

  @ApiStatus.Internal
  @Override
  protected AnAction createDeleteAction() {
    // Delete is enabled only when every selected node's interpreter passes canDelete.
    return new PhpInterpreterDeleteAction(forAll(o -> canDelete((PhpInterpreter)((MyNode)o).getConfigurable().getEditableObject())));
  }

  @NlsSafe
  @Override
  @NotNull
  public String suggestUniqueName(PhpInterpreter interpreter) {
    // The PhpInfo used for the name is also cached under the final unique name, so later lookups
    // by that name can reuse it instead of running PHP again.
    PhpInfo phpInfo = getOrCalculatePhpInfo(interpreter);
    String suggestedName = suggestUniqueName(suggestName(interpreter, phpInfo));
    PhpInterpretersPhpInfoCacheImpl.getInstance(myProject).setPhpInfo(suggestedName, phpInfo);
    return suggestedName;
  }

  @Nullable
  private PhpInfo getOrCalculatePhpInfo(PhpInterpreter interpreter) {
    // The entry under INTERPRETER_INITIALIZATION_NAME is consumed and cleared, so it serves a
    // single call; the next call runs PhpInfoUtil with the whole panel as parent component.
    PhpInfo phpInfo = PhpInterpretersPhpInfoCacheImpl.getInstance(myProject).getPhpInfo(INTERPRETER_INITIALIZATION_NAME);
    if (phpInfo != null) {
      PhpInterpretersPhpInfoCacheImpl.getInstance(myProject).setPhpInfo(INTERPRETER_INITIALIZATION_NAME, null);
      return phpInfo;
    }
    return PhpInfoUtil.getPhpInfo(myProject, interpreter, myWholePanel);
  }

  @ApiStatus.Internal
  @Override
  @NotNull
  protected String suggestName(PhpInterpreter interpreter) {
    // Unlike suggestUniqueName, this path always runs PhpInfo and stores nothing in the cache.
    PhpInfo phpInfo = PhpInfoUtil.getPhpInfo(myProject, interpreter, null);
    return suggestName(interpreter, phpInfo);
  }

  @NotNull
  private static String suggestName(@NotNull final PhpInterpreter interpreter, @Nullable PhpInfo phpInfo) {
    // The main Herd interpreter's name is suggested without PhpInfo, since null is passed instead
    // of the computed value.
    if (PhpHerdInterpretersManager.getInstance().isMainLaravelHerdInterpreter(interpreter)) {
      return interpreter.getPhpSdkAdditionalData().suggestName(null);
    }
    return interpreter.getPhpSdkAdditionalData().suggestName(phpInfo);
  }

  /**
   * Builds the chooser entries in display order: REMOTE when the remote manager exists, then
   * either LOCAL alone when no binaries are found, or the plain binary paths, ANOTHER_LOCAL, the
   * Herd group and the Eel group. For example, with remote support, two plain binaries A and B and
   * one Herd binary H, the list is REMOTE, A, B, Other Local..., H.
   */
  private List<PhpInterpreterChooser.PhpInterpreterChooserItem> getSuggestedSdkPaths() {
    List<PhpInterpreterChooser.PhpInterpreterChooserItem> paths = new ArrayList<>();
    if (PhpRemoteInterpreterManager.getInstance() != null) {
      paths.add(new PhpInterpreterChooser.PhpInterpreterChooserItem(REMOTE, null));
    }

    Collection<PhpSdkType.PhpInterpreterPath> sdkHomes = PhpSdkType.findInstalledPhpBinaries(myProject);
    if (sdkHomes.isEmpty()) {
      paths.add(new PhpInterpreterChooser.PhpInterpreterChooserItem(LOCAL, null));
    }
    else {
      // The first pass leaves out Herd and Eel paths so that ungrouped binaries come before the
      // ANOTHER_LOCAL entry.
      paths.addAll(ContainerUtil.mapNotNull(sdkHomes, path -> {
        if (path instanceof PhpHerdInterpreterPath || path instanceof PhpEelInterpreterPath) {
          return null;
        }
        return new PhpInterpreterChooser.PhpInterpreterChooserItem(path.getPath(), null);
      }));

      paths.add(new PhpInterpreterChooser.PhpInterpreterChooserItem(ANOTHER_LOCAL, null));

      // Each group is added in its own pass so that its items sit next to each other, which
      // getSeparatorAbove needs in order to draw one header per group.
      paths.addAll(ContainerUtil.mapNotNull(sdkHomes, path -> {
        if (path instanceof PhpHerdInterpreterPath) {
          return new PhpInterpreterChooser.PhpInterpreterChooserItem(path.getPath(),
                                               PhpBundle.message("php.interpreters.configurable.group.name.laravel.herd.interpreters"));
        }
        return null;
      }));
      paths.addAll(ContainerUtil.mapNotNull(sdkHomes, path -> {
        if (path instanceof PhpEelInterpreterPath eelInterpreterPath) {
          return new PhpInterpreterChooser.PhpEelInterpreterChooserItem(eelInterpreterPath.getEelPath(),
                                                  PhpBundle.message("php.interpreters.configurable.group.name.eel.interpreters",
                                                                    eelInterpreterPath.getEelDescriptorName()));
        }
        return null;
      }));
    }
    return paths;
  }

  @ApiStatus.Internal
  @Override
  @NotNull
  protected PhpInterpreter cloneItem(PhpInterpreter item) {
    // The copy gets a fresh id so that it does not share the source interpreter's id.
    PhpInterpreter res = super.cloneItem(item);
    res.setId(PhpInterpreter.getNextId());
    return res;
  }

  @ApiStatus.Internal
  @Override
  protected void validate() throws ConfigurationException {
    // Names are compared by exact string equality, so two interpreters named "PHP 8" fail with the
    // second name in the message, while "php 8" and "PHP 8" both pass.
    Set<String> names = new HashSet<>();
    for (PhpInterpreter interpreter : getItems()) {
      String name = interpreter.getName();
      if (names.contains(name)) {
        throw new ConfigurationException(PhpBundle.message("PhpInterpreter.configuration.duplicate.interpreter.name", name));
      }
      names.add(name);
    }
  }

  @ApiStatus.Internal
  @Override
  protected void onApply() {
    // The cache is cleared and then refilled with each item editor's last loaded PhpInfo under its
    // current name, so entries for removed or renamed interpreters are dropped and a null PhpInfo
    // is stored as null.
    PhpInterpretersPhpInfoCache phpInfoCache = PhpInterpretersPhpInfoCacheImpl.getInstance(myProject);
    phpInfoCache.clear();
    List<UnnamedConfigurable> itemConfigurables = getItemConfigurables();
    for (UnnamedConfigurable itemConfigurable : itemConfigurables) {
      if (itemConfigurable instanceof PhpInterpreterConfigurable) {
        PhpInterpreterConfigurable interpreterConfigurable = (PhpInterpreterConfigurable)itemConfigurable;
        String interpreterName = interpreterConfigurable.getInterpreterName();
        PhpInfo phpInfo = interpreterConfigurable.getLastLoadedPhpInfo();
        phpInfoCache.setPhpInfo(interpreterName, phpInfo);
      }
    }
  }

  /**
   * Popup step over chooser items: onChosen sorts the chosen entry into one of four abstract
   * creation callbacks, which the add action implements.
   */
  private abstract static class PhpInterpreterChooser extends BaseListPopupStep<PhpInterpreterChooser.PhpInterpreterChooserItem> {
    // Index of the item that gets a plain separator above it, or -1 for none
    private int mySeparator = -1;

    protected PhpInterpreterChooser(@NotNull List<PhpInterpreterChooserItem> suggestions) {
      super(PhpBundle.message("PhpInterpreter.configuration.selection.list.title"), suggestions);
      List<PhpInterpreterChooserItem> values = getValues();
      // With REMOTE first and more than two entries, a plain separator goes above index 1 to
      // divide the remote entry from the local ones; with only REMOTE and LOCAL, the size is 2 and
      // no separator is drawn.
      if (values.size() > 2 && REMOTE.equals(getValues().get(0).presentableName)) {
        mySeparator = 1;
      }
    }

    @Nullable
    @Override
    public ListSeparator getSeparatorAbove(PhpInterpreterChooserItem value) {
      // A group header is drawn above a grouped item whose predecessor has no group or a different
      // one; the item at index 0 never gets a header. For example, in A, Other Local..., H1, H2,
      // only H1 gets the Herd header.
      List<PhpInterpreterChooserItem> values = getValues();
      if (value.groupName != null) {
        int index = values.indexOf(value);
        if (index > 0) {
          PhpInterpreterChooserItem previous = values.get(index - 1);
          if (previous.groupName == null || !previous.groupName.equals(value.groupName)) {
            return new ListSeparator(value.groupName);
          }
        }
      }
      // The plain separator is only reached when no group header was returned above.
      if (mySeparator != -1) {
        if (values.indexOf(value) == mySeparator) {
          return new ListSeparator();
        }
      }
      return super.getSeparatorAbove(value);
    }

    @Override
    public @NotNull String getTextFor(PhpInterpreterChooserItem value) {
      return value.presentableName;
    }

    @Override
    public PopupStep<?> onChosen(PhpInterpreterChooserItem selectedValue, boolean finalChoice) {
      // doFinalStep runs the creation only after the popup has closed, so dialogs opened by the
      // callbacks do not overlap it.
      return doFinalStep(() -> {
        String path = selectedValue.presentableName;
        if (LOCAL.equals(path) || ANOTHER_LOCAL.equals(path)) {
          createLocal();
        }
        else if (REMOTE.equals(path)) {
          createRemote();
        }
        else if (selectedValue instanceof PhpEelInterpreterChooserItem eelItem) {
          createFromNonLocalPath(eelItem.eelPath);
        }
        else {
          // Any other text is taken as a local file path; if no file exists there, a warning is
          // logged and a blank local interpreter is created instead.
          VirtualFile phpBinary = StandardFileSystems.local().findFileByPath(path);
          if (phpBinary != null) {
            createFromFilePath(phpBinary);
          }
          else {
            LOG.warn("Can not find php binary in " + path);
            createLocal();
          }
        }
      });
    }

    protected abstract void createLocal();

    protected abstract void createRemote();

    protected abstract void createFromNonLocalPath(@NotNull EelPath path);

    protected abstract void createFromFilePath(@NotNull final VirtualFile phpBinary);

    /**
     * presentableName is both the text shown in the popup and the key that onChosen dispatches on;
     * a null groupName leaves the item outside every header group.
     */
    private static class PhpInterpreterChooserItem {
      @NlsSafe
      @NotNull
      private final String presentableName;
      @Nullable
      @Nls
      private final String groupName;

      private PhpInterpreterChooserItem(final @NlsSafe @NotNull String presentableName, @Nullable @Nls String groupName) {
        this.presentableName = presentableName;
        this.groupName = groupName;
      }
    }

    private static class PhpEelInterpreterChooserItem extends PhpInterpreterChooserItem {
      @NotNull
      private final EelPath eelPath;

      private PhpEelInterpreterChooserItem(final @NotNull EelPath eelPath, @Nullable @Nls String groupName) {
        // The EelPath is kept beside its string form so that onChosen can pass the typed path to
        // createFromNonLocalPath.
        super(eelPath.toString(), groupName);
        this.eelPath = eelPath;
      }
    }
  }

  private final class PhpInterpreterDeleteAction extends MyDeleteAction {
    PhpInterpreterDeleteAction(@Nullable Predicate<Object[]> availableCondition) { super(availableCondition); }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // Confirmation is asked only for a remote interpreter that some PHPUnit settings refer to;
      // every other deletion goes straight through.
      PhpInterpreter item = getSelectedItem();
      Collection<PhpUnitSettings> settings = PhpUnitSettingsManager.getInstance(myProject).getSettingsByInterpreter(item);
      if (item != null && item.isRemote() && !settings.isEmpty()) {
        String title = PhpBundle.message("PhpInterpreter.php.dependent.configuration.exists.title");
        String message = PhpBundle.message("PhpInterpreter.php.dependent.configuration.exists", "PHPUnit");
        int result = Messages.showYesNoDialog(myProject, message, title, UIUtil.getQuestionIcon());
        // Zero is the Yes answer of the dialog; any other answer leaves the interpreter in place.
        if (0 == result) {
          super.actionPerformed(e);
        }
      }
      else {
        super.actionPerformed(e);
      }
    }
  }
}
