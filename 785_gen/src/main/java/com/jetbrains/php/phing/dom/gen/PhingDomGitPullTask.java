/*
 * Describes a git pull task element for the IntelliJ DOM framework, one abstract getter per
 * attribute. Strategy, source and refspec stay raw strings, and the many switches are parsed as
 * Boolean. repository and gitPath are resolved through PhingPathConverter into file-system items,
 * and only repository is required.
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

public abstract class PhingDomGitPullTask extends PhingDomElement {

  /**
   * strategy, strategyOption, source and refspec carry no converter, so any text is accepted as
   * is.
   */
  @Attribute("strategy")
  @NotNull
  public abstract GenericAttributeValue<String> getStrategy();

  @Attribute("strategyOption")
  @NotNull
  public abstract GenericAttributeValue<String> getStrategyOption();

  @Attribute("source")
  @NotNull
  public abstract GenericAttributeValue<String> getSource();

  @Attribute("refspec")
  @NotNull
  public abstract GenericAttributeValue<String> getRefspec();

  /**
   * Each switch from all through force is an optional Boolean. When the attribute is missing or
   * does not parse, its value is null.
   */
  @Attribute("all")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getAll();

  @Attribute("append")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getAppend();

  @Attribute("keep")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getKeep();

  @Attribute("keepFiles")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getKeepFiles();

  @Attribute("notags")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getNoTags();

  @Attribute("tags")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getTags();

  @Attribute("quiet")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getQuiet();

  /**
   * rebase and norebase are separate attributes, and nothing here relates the two.
   */
  @Attribute("rebase")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getRebase();

  @Attribute("norebase")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getNoRebase();

  @Attribute("force")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getForce();

  /**
   * Required. Converted from path text to a PsiFileSystemItem, or null when nothing resolves.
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
