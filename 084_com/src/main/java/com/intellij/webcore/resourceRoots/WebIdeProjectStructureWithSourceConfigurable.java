/*
 * Module settings page that edits content roots with source and test-source root types, plus
 * framework-based exclusions. Its editor adds a toolbar action that opens
 * FrameworkExclusionDialog, applies the chosen paths to every content entry of the modifiable
 * model, then refreshes each entry editor. Removing an exclude folder that a
 * FrameworkExclusionProvider lists, while auto-exclusion is on, needs user confirmation.
 * Confirming turns auto-exclusion off for the whole project before the folder is removed.
 */
package com.intellij.webcore.resourceRoots;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.SourceFolder;
import com.intellij.openapi.roots.ui.configuration.ContentEntryEditor;
import com.intellij.openapi.roots.ui.configuration.ContentRootPanel;
import com.intellij.openapi.roots.ui.configuration.ModuleConfigurationState;
import com.intellij.openapi.roots.ui.configuration.ModuleSourceRootEditHandler;
import com.intellij.openapi.roots.ui.configuration.actions.IconWithTextAction;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.php.PhpBundle;

import java.util.List;

import javax.swing.JComponent;

import kotlin.Pair;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JavaSourceRootType;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

public class WebIdeProjectStructureWithSourceConfigurable extends WebIdeProjectStructureConfigurable {

  public WebIdeProjectStructureWithSourceConfigurable(Module module) {
    super(module);
  }

  /**
   * Exposes the root model this page edits, so callers can change roots and then call repaint to
   * refresh the editors.
   */
  public ModifiableRootModel getModifiableModel() {
    return myModifiableModel;
  }

  /**
   * Refreshes the entry editors only when the editor is the PHP variant built by createEditor; any
   * other editor is left as is.
   */
  public void repaint() {
    if (myEditor instanceof PhpCommonContentEntriesEditor phpEditor) {
      phpEditor.updateEditors();
    }
  }

  @Override
  protected MyCommonContentEntriesEditor createEditor(@NotNull Module module, @NotNull ModuleConfigurationState state) {
    return createPhpContentEntriesEditor(module, state, true);
  }

  @ApiStatus.Internal
  public static @NotNull PhpCommonContentEntriesEditor createPhpContentEntriesEditor(@NotNull Module module,
                                                                                    @NotNull ModuleConfigurationState state,
                                                                                    boolean withBorders) {
    return new PhpCommonContentEntriesEditor(module, state, withBorders,
                                             JavaSourceRootType.TEST_SOURCE,
                                             JavaSourceRootType.SOURCE);
  }

  static class PhpCommonContentEntriesEditor extends MyCommonContentEntriesEditor {

    PhpCommonContentEntriesEditor(@NotNull Module module,
                                  @NotNull ModuleConfigurationState moduleConfigurationState,
                                  boolean withBorders,
                                  JpsModuleSourceRootType<?> @NotNull ... rootTypes) {
      super(module, moduleConfigurationState, withBorders, rootTypes);
    }

    @Override
    protected MyContentEntryEditor createContentEntryEditor(String contentEntryUrl) {
      return new PhpContentEntryEditor(contentEntryUrl, getEditHandlers());
    }

    @Override
    protected @NotNull List<AnAction> getAdditionalContentEntryEditorToolbarActions() {
      // Adds the framework exclusions action to each content entry editor's toolbar.
      return List.of(new ConfigureFrameworkExclusionsAction());
    }

    private final class ConfigureFrameworkExclusionsAction extends IconWithTextAction implements DumbAware {
      ConfigureFrameworkExclusionsAction() {
        super(PhpBundle.message("module.paths.exclude.action"),
              PhpBundle.message("module.paths.exclude.action.description"),
              AllIcons.General.Settings);
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        // The dialog receives the content entries of the modifiable model. Cancelling, or
        // confirming with nothing selected, leaves the model untouched and skips the refresh.
        FrameworkExclusionDialog dialog = new FrameworkExclusionDialog(myProject, getModel().getContentEntries());
        if (!dialog.showAndGet()) {
          return;
        }

        List<Pair<String, Boolean>> exclusionDirectories = dialog.getSelectedExclusionDirectories();
        if (exclusionDirectories.isEmpty()) {
          return;
        }

        // Editors are refreshed once, after all entries have been changed, so they show the new
        // exclude state.
        applyFrameworkExclusions(exclusionDirectories);

        updateEditors();
      }

      /**
       * Each pair holds a path relative to a content root and whether to exclude it (true) or
       * un-exclude it (false). Every pair is tried on every content entry: for example, ("vendor",
       * true) excludes vendor under each root that contains that folder.
       */
      private void applyFrameworkExclusions(List<Pair<String, Boolean>> exclusionDirectories) {
        Module module = getModule();
        if (module == null) {
          return;
        }

        ModifiableRootModel model = getModel();
        ContentEntry[] contentEntries = model.getContentEntries();

        for (ContentEntry contentEntry : contentEntries) {
          VirtualFile contentRoot = contentEntry.getFile();
          // Entries whose root cannot be resolved to a file are skipped.
          if (contentRoot == null) {
            continue;
          }

          for (Pair<String, Boolean> exclusion : exclusionDirectories) {
            VirtualFile excludeDir = contentRoot.findFileByRelativePath(exclusion.getFirst());
            // Skips paths that do not exist under this root and paths that resolve to the root
            // itself, so a content root is never excluded from itself.
            if (excludeDir == null || excludeDir.equals(contentRoot)) {
              continue;
            }

            if (exclusion.getSecond()) {
              contentEntry.addExcludeFolder(excludeDir);
            }
            else {
              contentEntry.removeExcludeFolder(excludeDir.getUrl());
            }
          }
        }
      }
    }

    private class PhpContentEntryEditor extends MyContentEntryEditor {

      PhpContentEntryEditor(String contentEntryUrl, List<ModuleSourceRootEditHandler<?>> handlers) {
        super(contentEntryUrl, handlers);
      }

      /**
       * Folders that are not auto-excluded are removed directly. An auto-excluded folder is
       * removed only after the user agrees to turn auto-exclusion off; cancelling keeps it
       * excluded and leaves the setting on.
       */
      @Override
      protected void doRemoveExcludeFolder(@NotNull String excludeRootUrl) {
        String autoExcludedRelativePath = getAutoExcludedRelativePath(excludeRootUrl);

        if (autoExcludedRelativePath == null) {
          super.doRemoveExcludeFolder(excludeRootUrl);
          return;
        }

        if (showDisableAutoExclusionDialog(autoExcludedRelativePath)) {
          PhpExcludeFoldersManager.getInstance(myProject).setAutoExclusionEnabled(false);
          super.doRemoveExcludeFolder(excludeRootUrl);
        }
      }

      /**
       * Returns the folder's path relative to the guessed project directory when auto-exclusion is
       * on and some provider lists exactly that path; otherwise returns null.
       */
      private @Nullable String getAutoExcludedRelativePath(String excludeRootUrl) {
        // Check if auto-exclusion is enabled
        if (!PhpExcludeFoldersManager.getInstance(myProject).isAutoExclusionEnabled()) {
          return null;
        }

        VirtualFile projectDir = ProjectUtil.guessProjectDir(myProject);
        if (projectDir == null) {
          return null;
        }

        // Get relative path from project root
        String projectDirUrl = projectDir.getUrl();
        // Folders outside the project directory, and the directory itself, are never treated as
        // auto-excluded.
        if (!VfsUtilCore.isEqualOrAncestor(projectDirUrl, excludeRootUrl) || projectDirUrl.equals(excludeRootUrl)) {
          return null;
        }

        String relativePath = excludeRootUrl.substring(projectDirUrl.length() + 1);

        // Check if this path is in any provider's exclusion list
        boolean isAutoExcluded = FrameworkExclusionProvider.getProviders().stream()
          .flatMap(provider -> provider.getExclusionDirectories(myProject).stream())
          .anyMatch(relativePath::equals);

        return isAutoExcluded ? relativePath : null;
      }

      private boolean showDisableAutoExclusionDialog(String relativePath) {
        int result = Messages.showOkCancelDialog(
          myProject,
          PhpBundle.message("dialog.message.disable.auto.exclusion", relativePath),
          PhpBundle.message("dialog.title.disable.auto.exclusion"),
          PhpBundle.message("dialog.button.disable.auto.exclusion"),
          Messages.getCancelButton(),
          Messages.getQuestionIcon()
        );

        // True only when the user presses the disable button; cancelling or closing the dialog
        // gives false.
        return result == Messages.OK;
      }

      @Override
      protected ContentRootPanel createContentRootPane() {
        return new MyContentRootPanel(this) {
          @Override
          protected @Nullable JComponent createRootPropertiesEditor(ModuleSourceRootEditHandler<?> editor, SourceFolder folder) {
            // The properties editor for a source folder comes from its root type's edit handler,
            // wired to the panel's callback.
            return editor.createPropertiesEditor(folder, this, myCallback);
          }
        };
      }
    }

    /**
     * Updates all content entry editors to reflect changes in the exclusion state.
     * This is called after applying framework-specific exclusions.
     */
    public void updateEditors() {
      // Does nothing when the module is missing or already disposed. Otherwise each editor in the
      // entry-to-editor map updates from the current model.
      Module module = getModule();
      if (module == null || module.isDisposed()) {
        return;
      }

      for (ContentEntryEditor editor : myEntryToEditorMap.values()) {
        editor.update();
      }
    }
  }
}
