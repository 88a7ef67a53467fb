/*
 * Models a Phing task element through the IntelliJ DOM framework. It extends the plain element
 * base and so declares no property-name attribute. Two attributes are marked @Required, so DOM
 * highlighting flags an element that lacks them. Paths resolve through PhingPathConverter, and the
 * flags are parsed as Booleans.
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

public abstract class PhingDomSvnSwitchTask extends PhingDomElement {

  @Required
  @Attribute("repositoryurl")
  @NotNull
  public abstract GenericAttributeValue<String> getRepositoryUrl();

  @Attribute("svnpath")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getSvnPath();

  /**
   * Both required and path-converted: the target directory must be present and is exposed as a
   * PsiFileSystemItem.
   */
  @Required
  @Attribute("todir")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getToDir();

  @Attribute("username")
  @NotNull
  public abstract GenericAttributeValue<String> getUsername();

  @Attribute("password")
  @NotNull
  public abstract GenericAttributeValue<String> getPassword();

  /**
   * Boolean flag; an absent attribute leaves getValue() null rather than false.
   */
  @Attribute("nocache")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getNoCache();

  @Attribute("recursive")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getRecursive();

  @Attribute("ignoreexternals")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getIgnoreExternals();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

  /**
   * Kept in camelCase, unlike the other flags; attribute names bind only on an exact match.
   */
  @Attribute("trustServerCert")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getTrustServerCert();
}
