/*
 * Describes a git clone task element for the IntelliJ DOM framework. Its two required attributes,
 * targetPath and repository, along with gitPath, are resolved through PhingPathConverter into
 * file-system items.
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

public abstract class PhingDomGitCloneTask extends PhingDomElement {

  /**
   * Required. The target path text is converted to a PsiFileSystemItem, or to null when it names
   * nothing that can be resolved.
   */
  @Required
  @Attribute("targetPath")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getTargetPath();

  @Attribute("bare")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getBare();

  /**
   * Also required, and converted with the same path converter as targetPath.
   */
  @Required
  @Attribute("repository")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getRepository();

  @Attribute("gitPath")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getGitPath();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();
}
