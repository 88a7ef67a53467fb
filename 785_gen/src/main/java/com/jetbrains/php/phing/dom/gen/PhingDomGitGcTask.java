/*
 * Describes a git gc task element for the IntelliJ DOM framework. It has three optional options, a
 * required repository and an optional gitPath, both resolved through PhingPathConverter.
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

public abstract class PhingDomGitGcTask extends PhingDomElement {

  @Attribute("aggressive")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getAggressive();

  @Attribute("auto")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getAuto();

  @Attribute("noprune")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getNoPrune();

  /**
   * Kept as raw text, unlike noprune, which is parsed as Boolean.
   */
  @Attribute("prune")
  @NotNull
  public abstract GenericAttributeValue<String> getPrune();

  /**
   * Required. Converted from path text into a PsiFileSystemItem, or null when nothing resolves.
   */
  @Required
  @Attribute("repository")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getRepository();

  /**
   * Optional, and resolved with the same converter as repository.
   */
  @Attribute("gitPath")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getGitPath();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();
}
