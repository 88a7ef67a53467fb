/*
 * Project setting that picks which external formatter to use, stored in php.xml under
 * "PhpExternalFormatter" and defaulting to none.
 */
package com.jetbrains.php.tools.quality;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
  name = "PhpExternalFormatter",
  storages = @Storage("php.xml")
)
@ApiStatus.Internal
public class QualityToolsExternalFormatterConfiguration implements PersistentStateComponent<QualityToolsExternalFormatterConfiguration> {
  public enum ExternalFormatter {
    PHP_CS_FIXER, PHP_CBF, LARAVEL_PINT, NO
  }

  /**
   * NO is the default until a saved state is loaded.
   */
  private ExternalFormatter externalFormatter = ExternalFormatter.NO;

  public ExternalFormatter getExternalFormatter() {
    return externalFormatter;
  }

  public void setExternalFormatter(ExternalFormatter externalFormatter) {
    this.externalFormatter = externalFormatter;
  }

  public static QualityToolsExternalFormatterConfiguration getInstance(Project project) {
    return project.getService(QualityToolsExternalFormatterConfiguration.class);
  }

  /**
   * Returns the component itself, so its fields are what gets written out.
   */
  @Override
  public @Nullable QualityToolsExternalFormatterConfiguration getState() {
    return this;
  }

  @Override
  public void loadState(@NotNull QualityToolsExternalFormatterConfiguration state) {
    XmlSerializerUtil.copyBean(state, this);
  }
}
