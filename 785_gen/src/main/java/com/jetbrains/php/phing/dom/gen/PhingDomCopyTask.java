/*
 * Models a Phing copy element for the IntelliJ XML DOM, which implements every abstract getter by
 * reading the attribute or child tags named in its annotation. Switches such as overwrite, verbose
 * and the preserve flags convert to Boolean, and mode converts to Integer. The file, tofile and
 * todir attributes resolve through PhingPathConverter to file-system items. No attribute is marked
 * required, so the DOM reports none as missing. The repeated fileset, filelist, filterchain and
 * mapper children each pair a list getter with an add method that appends a new child of that tag.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnusedDeclaration")
public abstract class PhingDomCopyTask extends PhingDomElement   {

  
  @Attribute ("overwrite")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getOverwrite();

  
  @Attribute ("verbose")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getVerbose();

  
  @Attribute ("tstamp")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getTstamp();

  
  /**
   * The XML attribute is all lowercase while the getter uses camel case. The annotation, not the
   * method name, decides which attribute is read, so a rename must change the annotation string.
   */
  @Attribute ("preservelastmodified")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getPreserveLastModified();

  
  @Attribute ("preservemode")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getPreserveMode();

  
  @Attribute ("preservepermissions")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getPreservePermissions();

  
  @Attribute ("includeemptydirs")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getIncludeEmptyDirs();

  
  @Attribute("file")
  @Convert(value = PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getFile();

  
  @Attribute("tofile")
  @Convert(value = PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getTofile();

  
  @Attribute ("mode")
  @NotNull
  public abstract GenericAttributeValue<Integer> getMode();

  
  @Attribute("todir")
  @Convert(value = PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getTodir();

  
  @Attribute ("haltonerror")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getHaltonerror();

  
  @SubTagList("fileset")
  @NotNull
  
  public  abstract List<PhingDomFileSet> getFileSets();

  
  /**
   * Creates and appends a new fileset child tag, which then appears in the list returned by
   * getFileSets.
   */
  public abstract PhingDomFileSet addFileSet();

  
  @SubTagList("filelist")
  @NotNull
  
  public  abstract List<PhingDomFileList> getFileLists();

  
  public abstract PhingDomFileList addFileList();

  
  @SubTagList("filterchain")
  @NotNull
  
  public  abstract List<PhingDomFilterChain> getFilterChains();

  
  public abstract PhingDomFilterChain addFilterChain();

  
  @SubTagList("mapper")
  @NotNull
  
  public  abstract List<PhingDomMapper> getMappers();

  
  public abstract PhingDomMapper addMapper();

  
  @Attribute ("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

}
