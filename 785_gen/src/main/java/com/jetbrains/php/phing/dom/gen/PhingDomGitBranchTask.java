/*
 * Describes a git branch task element for the IntelliJ DOM framework, one abstract getter per
 * attribute. Flag attributes are parsed as Boolean, and names and start points stay raw text.
 * repository and gitPath go through PhingPathConverter, which turns them into file-system items in
 * the project.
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

public abstract class PhingDomGitBranchTask extends PhingDomElement {

  @Attribute("setupstream")
  @NotNull
  public abstract GenericAttributeValue<String> getSetUpstream();

  @Attribute("track")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getTrack();

  @Attribute("notrack")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getNoTrack();

  @Attribute("force")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getForce();

  /**
   * Required together with repository. The DOM framework can report either one when it is absent.
   */
  @Required
  @Attribute("branchname")
  @NotNull
  public abstract GenericAttributeValue<String> getBranchname();

  @Attribute("startpoint")
  @NotNull
  public abstract GenericAttributeValue<String> getStartPoint();

  @Attribute("delete")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getDelete();

  @Attribute("forcedelete")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getForceDelete();

  @Attribute("move")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getMove();

  /**
   * Typed as String, unlike move, so forcemove keeps its raw text and no boolean parsing is
   * applied.
   */
  @Attribute("forcemove")
  @NotNull
  public abstract GenericAttributeValue<String> getForceMove();

  @Attribute("newbranch")
  @NotNull
  public abstract GenericAttributeValue<String> getNewBranch();

  /**
   * The converter resolves the path text to a PsiFileSystemItem. getValue is null when nothing
   * matches, while getStringValue still holds the text as written.
   */
  @Required
  @Attribute("repository")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getRepository();

  /**
   * Optional, and resolved the same way as repository.
   */
  @Attribute("gitPath")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getGitPath();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();
}
