/*
 * Describes an export task element that mirrors the checkout attributes and adds revision and
 * force. repositoryurl and todir are required, svnpath and todir resolve through
 * PhingPathConverter, and every flag is a Boolean. It extends PhingDomElement directly, not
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

public abstract class PhingDomSvnExportTask extends PhingDomElement {

  /**
   * revision is kept as a raw string, so any text is accepted; for example "1234" stays the string
   * "1234" rather than an Integer.
   */
  @Attribute("revision")
  @NotNull
  public abstract GenericAttributeValue<String> getRevision();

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

  @Attribute("force")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getForce();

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
