/*
 * Sets up a PHP quality tool from Composer when its configuration is updated. updateSettings acts
 * only for a trusted project whose interpreter has no tool path yet: it looks for the executable
 * in the Composer vendor directory, stores it in a configuration, lets subclasses add settings,
 * notifies, and then applies inspection settings. Ruleset hooks run later on the UI thread and are
 * tried in order; the first to succeed enables the inspection in the current profile. getRuleset
 * walks the "scripts" section of a Composer file until a subclass leaf check fills in a result.
 */
package com.jetbrains.php.tools.quality;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.intellij.ide.trustedProjects.TrustedProjects;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.profile.codeInspection.InspectionProfileManager;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.util.Consumer;
import com.jetbrains.php.composer.ComposerConfigUtils;
import com.jetbrains.php.composer.configData.ComposerConfigManager;
import com.jetbrains.php.composer.configData.PackageComposerConfigClient;
import com.jetbrains.php.config.interpreters.PhpInterpreter;

import java.io.IOException;
import java.util.Map;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class QualityToolsComposerConfig<C extends QualityToolConfiguration, T extends QualityToolValidationInspection<T>>
  extends PackageComposerConfigClient {

  public QualityToolsComposerConfig(@NotNull String frameworkPackage) {
    super(frameworkPackage);
  }

  @ApiStatus.Obsolete
  public QualityToolsComposerConfig(@NotNull String frameworkPackage,
                                    @NotNull String relativePath) {
    super(frameworkPackage, relativePath);
  }

  @Override
  public void updateSettings(@NotNull final Project project,
                             @Nullable final PhpInterpreter interpreter,
                             @Nullable VirtualFile config) {
    // Untrusted projects are left unchanged.
    if (!TrustedProjects.isProjectTrusted(project)) return;
    final QualityToolConfigurationManager<C> manager = getConfigurationManager(project);
    C configuration = manager.getConfigurationByInterpreter(interpreter);
    // A configuration that already has a non-empty tool path is never overwritten.
    if (configuration == null || StringUtil.isEmpty(configuration.getToolPath())) {
      VirtualFile mainConfig = ComposerConfigManager.getInstance(project).getMainConfig();
      String executable = findFromComposerVendor(project, mainConfig);
      if (StringUtil.isEmpty(executable)) return;

      // The executable must exist on disk, except in unit test mode, where the path is accepted
      // unchecked.
      if (FileUtil.exists(executable) || ApplicationManager.getApplication().isUnitTestMode()) {
        // The configuration may be null at this point, so it is fetched or created here.
        C newConfig = manager.getOrCreateConfigurationByInterpreter(interpreter);
        newConfig.setToolPath(executable);
        updateCustomSettings(project, newConfig);
        notify(project, manager.getQualityToolName(), getSettings());
        updateInspectionSettings(project, newConfig, manager.getQualityToolName());
      }
    }
  }

  @Nullable
  public C getSettings(@NotNull final Project project, @Nullable final PhpInterpreter interpreter) {
    final QualityToolConfigurationManager<C> manager = getConfigurationManager(project);
    return manager.getConfigurationByInterpreter(interpreter);
  }

  protected void updateCustomSettings(@NotNull Project project, C config) {
  }

  @Nullable
  public String getRuleset(@NotNull VirtualFile config) {
    JsonElement element;
    try {
      element = ComposerConfigUtils.parseJson(config);
    }
    catch (IOException | JsonParseException e) {
      return null;
    }
    if (element instanceof JsonObject) {
      JsonElement scriptElement = ((JsonObject)element).get("scripts");
      if (scriptElement != null) {
        Ref<String> result = new Ref<>();
        this.parse(scriptElement, result, (BiConsumer<JsonElement, Ref<String>>)(element1, ref) -> checkComposerScriptsLeaves(element1, result));
        return result.isNull() ? null : result.get();
      }
    }

    return null;
  }

  /**
   * Depth-first walk that visits object values but not keys, skips JSON null, and stops descending
   * once result is set. With {"lint":["a","b"]}, "a" is checked first, and if it sets result, "b"
   * is never checked.
   */
  protected void parse(@Nullable JsonElement element, Ref<String> result, BiConsumer<JsonElement, Ref<String>> biConsumer) {
    if (!result.isNull()) {
      return;
    }
    if (element instanceof JsonPrimitive) {
      biConsumer.accept(element, result);
    }
    else if (element instanceof JsonArray) {
      ((JsonArray)element).iterator().forEachRemaining(el -> parse(el, result, biConsumer));
    }
    else if (element instanceof JsonObject) {
      ((JsonObject)element).entrySet().stream().map(Map.Entry::getValue).forEach((el) -> this.parse(el, result, biConsumer));
    }

  }

  @Nullable
  protected VirtualFile detectCustomRulesetFile(@NotNull VirtualFile base, @NotNull String relativeRulesetPath) {
    // The relative path is made canonical and resolved against base; directories, and files that
    // checkRulesetFile rejects, give null.
    VirtualFile file = VfsUtil.findRelativeFile(FileUtil.toCanonicalPath(relativeRulesetPath), base);
    return file != null && !file.isDirectory() && checkRulesetFile(file) ? file : null;
  }

  protected boolean checkRulesetFile(VirtualFile file) {
    return true;
  }

  protected void checkComposerScriptsLeaves(JsonElement element, Ref<String> result) {

  }

  /**
   * Composer-derived settings are applied before any ruleset.
   */
  protected void updateInspectionSettings(@NotNull Project project, C configuration, String toolName) {
    applyInspectionSettingsFromComposer(project, configuration);
    applyRulesetInspectionSettings(project, configuration, toolName);
  }

  private void applyRulesetInspectionSettings(@NotNull Project project, C configuration, String toolName) {
    // Ruleset application is skipped completely in unit test mode.
    if (!ApplicationManager.getApplication().isUnitTestMode()) {
      // Passing the project's disposed condition keeps this from running after the project is
      // closed.
      ApplicationManager.getApplication().invokeLater(() -> {
        // Short-circuits, so a later hook runs only if the earlier ones return false; all three
        // return false by default, so nothing is enabled unless a subclass overrides one.
        if (applyRulesetFromRoot(project) || applyRulesetFromComposer(project, configuration) || applyRulesetExtended(project, configuration)) {
          InspectionProfileManager.getInstance(project).getCurrentProfile().enableTool(getQualityInspectionShortName(), project);
          notify(project, toolName + " inspection", getSettings());
        }
      }, project.getDisposed());
    }
  }

  protected void applyInspectionSettingsFromComposer(Project project, C configuration) {

  }

  protected boolean applyRulesetFromRoot(@NotNull Project project) {
    return false;
  }

  protected boolean applyRulesetFromComposer(@NotNull Project project, C configuration) {
    return false;
  }

  protected boolean applyRulesetExtended(@NotNull Project project, C configuration) {
    return false;
  }

  abstract public String getQualityInspectionShortName();

  /**
   * Applies the consumer to this inspection's settings, keyed by its short name, at the project
   * base directory; returns false when there is no base directory or no matching PSI directory.
   */
  protected boolean modifyRulesetInspectionSetting(@NotNull Project project, @NotNull Consumer<? super T> consumer) {
    VirtualFile projectDir = project.getBaseDir();
    if (projectDir == null) return false;
    PsiDirectory file = PsiManager.getInstance(project).findDirectory(projectDir);
    if (file != null) {
      Key<T> key = Key.create(getQualityInspectionShortName());
      InspectionProfileManager.getInstance(project).getCurrentProfile().modifyToolSettings(key, file, consumer);
      return true;
    }
    return false;
  }

  public boolean canBeEnabled(@NotNull Project project) {
    return true;
  }

  @NotNull
  public abstract QualityToolConfigurationManager<C> getConfigurationManager(@NotNull Project project);
}
