/*
 * Models a Phing chmod element for the IntelliJ XML DOM, binding each abstract getter to an
 * attribute or to the fileset children. Both file and mode are marked required, so DOM validation
 * flags a chmod tag that lacks either one. The file attribute resolves to a file-system item
 * through PhingPathConverter.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnusedDeclaration")
public abstract class PhingDomChmodTask extends PhingDomElement   {

  
  @Attribute ("failonerror")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getFailonerror();

  
  @Attribute ("quiet")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getQuiet();

  
  @Attribute ("verbose")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getVerbose();

  
  @Required
  @Attribute("file")
  @Convert(value = PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getFile();

  
  /**
   * Mode is converted to an Integer. Text that does not parse as one leaves getValue null, while
   * the raw string stays readable through the attribute value.
   */
  @Required
  @Attribute ("mode")
  @NotNull
  public abstract GenericAttributeValue<Integer> getMode();

  
  @SubTagList("fileset")
  @NotNull
  
  public  abstract List<PhingDomFileSet> getFileSets();

  
  public abstract PhingDomFileSet addFileSet();

  
  @Attribute ("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

}
