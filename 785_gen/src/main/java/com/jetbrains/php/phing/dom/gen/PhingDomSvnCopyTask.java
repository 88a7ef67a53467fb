/*
 * Describes a copy task element with the connection and path attributes of the checkout element
 * plus message and force. repositoryurl and todir are required; message is optional here, unlike
 * in PhingDomSvnCommitTask, and there is no ignoreexternals attribute.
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

public abstract class PhingDomSvnCopyTask extends PhingDomElement {

  @Attribute("message")
  @NotNull
  public abstract GenericAttributeValue<String> getMessage();

  @Required
  @Attribute("repositoryurl")
  @NotNull
  public abstract GenericAttributeValue<String> getRepositoryUrl();

  @Attribute("svnpath")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getSvnPath();

  /**
   * todir is both required and converted through PhingPathConverter, so it can be present yet
   * unresolved.
   */
  @Required
  @Attribute("todir")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getToDir();

  /**
   * force converts to Boolean; text that is not a boolean word gives null instead of false.
   */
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

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

  @Attribute("trustServerCert")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getTrustServerCert();

}
