/*
 * Describes a checkout task element: repositoryurl and todir are required, todir and svnpath
 * resolve through PhingPathConverter to file system items, and nocache, recursive, ignoreexternals
 * and trustServerCert are Booleans. It extends PhingDomElement directly rather than
 * PhingDomPropertyDefiningTask.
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

public abstract class PhingDomSvnCheckoutTask extends PhingDomElement {

  @Required
  @Attribute("repositoryurl")
  @NotNull
  public abstract GenericAttributeValue<String> getRepositoryUrl();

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

  @Attribute("trustServerCert")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getTrustServerCert();

}
