/*
 * Persists PHP_CodeSniffer configurations under the root element "phpcs_settings". It tells the
 * shared base manager which tool type it serves and which old-style element holds the tool path.
 * It rebuilds local configurations from XML through the platform serializer, using
 * PhpCSConfiguration's @Attribute mappings.
 */
package com.jetbrains.php.tools.quality.phpcs;

import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.xmlb.XmlSerializer;
import com.jetbrains.php.tools.quality.QualityToolConfigurationBaseManager;
import com.jetbrains.php.tools.quality.QualityToolType;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class PhpCSConfigurationBaseManager extends QualityToolConfigurationBaseManager<PhpCSConfiguration> {
  /**
   * Element name for the tool path in the older settings layout, returned by
   * getOldStyleToolPathName.
   */
  private static final String PHP_CODE_SNIFFER_PATH = "phpCodeSnifferPath";
  public static final @NlsSafe String CODE_SNIFFER = "PHP_CodeSniffer";
  private static final String ROOT_NAME = "phpcs_settings";

  @Override
  protected @NotNull QualityToolType<PhpCSConfiguration> getQualityToolType() {
    return PhpCSQualityToolType.INSTANCE;
  }

  @Override
  protected @NotNull String getOldStyleToolPathName() {
    return PHP_CODE_SNIFFER_PATH;
  }

  @Override
  protected @NotNull String getConfigurationRootName() {
    return ROOT_NAME;
  }

  @Override
  protected @Nullable PhpCSConfiguration loadLocal(Element element) {
    // Fills a new PhpCSConfiguration from the element's attributes, such as tool_path, standards
    // and timeout.
    return XmlSerializer.deserialize(element, PhpCSConfiguration.class);
  }
}
