/*
 * Describes a Phing task element with typed attribute getters that the IntelliJ DOM framework
 * implements. Only the target directory is marked @Required. Paths resolve through
 * PhingPathConverter, and flags are parsed as Booleans.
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

public abstract class PhingDomSvnUpdateTask extends PhingDomElement {

  /**
   * Typed as String rather than Integer, so any revision text is kept as written without numeric
   * conversion.
   */
  @Attribute("revision")
  @NotNull
  public abstract GenericAttributeValue<String> getRevision();

  @Attribute("svnpath")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getSvnPath();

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
   * Boolean-typed, so "true" or "false" is converted, and an absent attribute gives null.
   */
  @Attribute("nocache")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getNoCache();

  @Attribute("ignoreexternals")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getIgnoreExternals();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

  /**
   * The camelCase name must match the build file exactly to bind.
   */
  @Attribute("trustServerCert")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getTrustServerCert();
}
