/*
 * Models a documentation task element. destdir is the only required attribute and is resolved as a
 * path; title, template and quiet are optional, and the input files come from nested fileset tags
 * in XML order.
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

public abstract class PhingDomPhpDocumentor2Task extends PhingDomElement {
  @Attribute("title")
  @NotNull
  public abstract GenericAttributeValue<String> getTitle();

  @Attribute("destdir")
  @Required
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getDestDir();

  @Attribute("template")
  @NotNull
  public abstract GenericAttributeValue<String> getTemplate();

  @Attribute("quiet")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getQuiet();

  @SubTagList("fileset")
  @NotNull
  public abstract List<PhingDomFileSet> getFileSets();

  /**
   * Creates a new fileset child tag and returns its DOM wrapper, which then appears in
   * getFileSets().
   */
  public abstract PhingDomFileSet addFileSet();
}
