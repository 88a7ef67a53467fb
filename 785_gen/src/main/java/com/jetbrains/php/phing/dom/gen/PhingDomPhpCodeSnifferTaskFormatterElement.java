/*
 * Models one formatter child of the PhpCodeSniffer task: type is the only required attribute,
 * outfile is resolved as a path by PhingPathConverter, and usefile and description are optional.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomPhpCodeSnifferTaskFormatterElement extends PhingDomElement {
  /**
   * getValue() is null when the path does not resolve, while getRawText() keeps the text as
   * written.
   */
  @Attribute("outfile")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getOutfile();

  @Attribute("usefile")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getUseFile();

  @Attribute("type")
  @Required
  @NotNull
  public abstract GenericAttributeValue<String> getType();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();
}
