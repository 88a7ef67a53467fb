/*
 * Settings form for PHP_CodeSniffer. It passes the base form the tool's display name and the
 * "phpcs" key, and supplies a help topic, a custom options form and the tool type singleton. It
 * checks a message string for the tool name and a minimum version. The check is a static method,
 * so the same rule can be reached without a form instance.
 */
package com.jetbrains.php.tools.quality.phpcs;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Version;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.tools.quality.QualityToolConfigurableForm;
import com.jetbrains.php.tools.quality.QualityToolCustomSettings;
import com.jetbrains.php.tools.quality.QualityToolType;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class PhpCSConfigurableForm<C extends PhpCSConfiguration> extends QualityToolConfigurableForm<C> {

  public PhpCSConfigurableForm(@NotNull Project project, @NotNull C settings) {
    super(project, settings, "PHP_CodeSniffer", "phpcs");
  }

  @Override
  public String getHelpTopic() {
    return "reference.settings.php.codesniffer";
  }

  @Override
  public @NotNull Pair<Boolean, String> validateMessage(String currentMessage) {
    return doValidation(currentMessage);
  }

  @Override
  public @Nullable QualityToolCustomSettings getCustomConfigurable(@NotNull Project project, @NotNull C settings) {
    return new PhpCSCustomOptionsForm(project, settings);
  }

  @Override
  public QualityToolType getQualityToolType() {
    return PhpCSQualityToolType.INSTANCE;
  }

  /**
   * Succeeds only when the text names PHP_CodeSniffer and reports version 1.5.0 or later. For
   * example, "PHP_CodeSniffer version 3.7.2 (stable)" reduces to "3.7.2" and returns (true, "OK, "
   * plus the full text).
   */
  static @NotNull Pair<Boolean, String> doValidation(String currentMessage) {
    if (currentMessage.contains("PHP_CodeSniffer")) {
      // The regex keeps only the digits and dots that follow "version", and extractVersion turns
      // that string into a Version.
      Version version = extractVersion(currentMessage.replaceFirst(".*version ([\\d.]*).*", "$1").trim());
      if (version == null) {
        return Pair.create(false, PhpBundle.message("quality.tool.can.not.determine.version", currentMessage));
      }
      // Anything below 1.5.0 fails with a message that includes the version found. For example,
      // 1.4.9 is rejected.
      if (version.compareTo(1, 5, 0) < 0) {
        return Pair.create(false, PhpBundle.message("quality.tool.phpcs.required.phpcs.version", version.toString()));
      }
      return Pair.create(true, "OK, " + currentMessage);
    }
    // Text without the tool name is handed back unchanged as a failure.
    return Pair.create(false, currentMessage);
  }
}
