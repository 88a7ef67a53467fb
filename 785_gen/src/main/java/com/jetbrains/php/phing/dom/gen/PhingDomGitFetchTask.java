/*
 * Describes a git fetch task element for the IntelliJ DOM framework, one abstract getter per
 * attribute. Most options are Boolean flags. source, refspec and group are kept as raw strings.
 * repository and gitPath are resolved through PhingPathConverter into file-system items, and only
 * repository is required.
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

public abstract class PhingDomGitFetchTask extends PhingDomElement {

  /**
   * Every flag down to tags is an optional Boolean. When the attribute is absent its wrapper
   * exists but holds null.
   */
  @Attribute("force")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getForce();

  @Attribute("quiet")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getQuiet();

  @Attribute("all")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getAll();

  @Attribute("keep")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getKeep();

  @Attribute("prune")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getPrune();

  @Attribute("notags")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getNoTags();

  @Attribute("tags")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getTags();

  /**
   * source, refspec and group are plain text with no converter, so their values are not checked
   * against anything.
   */
  @Attribute("source")
  @NotNull
  public abstract GenericAttributeValue<String> getSource();

  @Attribute("refspec")
  @NotNull
  public abstract GenericAttributeValue<String> getRefspec();

  @Attribute("group")
  @NotNull
  public abstract GenericAttributeValue<String> getGroup();

  /**
   * Required. The path text is converted to a PsiFileSystemItem, or to null when it cannot be
   * resolved.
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
