/*
 * Describes a git push task element for the IntelliJ DOM framework. It has Boolean flags, raw
 * destination and refspec strings, a required repository and an optional gitPath, with both paths
 * resolved through PhingPathConverter.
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

public abstract class PhingDomGitPushTask extends PhingDomElement {

  /**
   * all, mirror, delete and tags are separate optional Booleans. The DOM layer does not check them
   * against each other.
   */
  @Attribute("all")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getAll();

  @Attribute("mirror")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getMirror();

  @Attribute("delete")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getDelete();

  @Attribute("tags")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getTags();

  /**
   * destination and refspec are kept as unconverted text.
   */
  @Attribute("destination")
  @NotNull
  public abstract GenericAttributeValue<String> getDestination();

  @Attribute("refspec")
  @NotNull
  public abstract GenericAttributeValue<String> getRefspec();

  @Attribute("force")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getForce();

  @Attribute("quiet")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getQuiet();

  /**
   * Required. The path converter yields a PsiFileSystemItem, or null when the path does not
   * resolve.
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
