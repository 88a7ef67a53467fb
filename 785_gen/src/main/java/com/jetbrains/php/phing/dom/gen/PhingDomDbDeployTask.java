/*
 * Models a Phing dbdeploy element for the IntelliJ XML DOM, binding each getter to one attribute.
 * Only url is required. The dir, outputfile and undooutputfile attributes resolve through
 * PhingPathConverter to file-system items, lastchangetoapply converts to Integer and checkall to
 * Boolean. The remaining attributes stay as plain strings.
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

@SuppressWarnings("UnusedDeclaration")
public abstract class PhingDomDbDeployTask extends PhingDomElement   {

  
  @Attribute ("url")
  @Required
  @NotNull
  public abstract GenericAttributeValue<String> getUrl();

  
  @Attribute ("userid")
  @NotNull
  public abstract GenericAttributeValue<String> getUserId();

  
  @Attribute ("password")
  @NotNull
  public abstract GenericAttributeValue<String> getPassword();

  
  @Attribute("dir")
  @Convert(value = PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getDir();

  
  @Attribute("outputfile")
  @Convert(value = PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getOutputFile();

  
  @Attribute("undooutputfile")
  @Convert(value = PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getUndoOutputFile();

  
  @Attribute ("deltaset")
  @NotNull
  public abstract GenericAttributeValue<String> getDeltaSet();

  
  /**
   * Text that does not parse as an integer leaves getValue null, while the raw string is still
   * held by the attribute value.
   */
  @Attribute ("lastchangetoapply")
  @NotNull
  public abstract GenericAttributeValue<Integer> getLastChangeToApply();

  
  /**
   * The attribute name appliedBy is camel case, unlike the lowercase names around it. XML
   * attribute names are case-sensitive, so the build file must spell it exactly this way.
   */
  @Attribute ("appliedBy")
  @NotNull
  public abstract GenericAttributeValue<String> getAppliedBy();

  
  @Attribute ("checkall")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getCheckAll();

}
