/*
 * Models a Phing fileset element for the IntelliJ XML DOM that also implements
 * PhingDomSelectorContainer and PhingDomInclideExclude. It adds a required dir resolved by
 * PhingPathConverter and a refid resolved by PhingDomRefIdConverter. It also has patternset
 * children with an add method, and Boolean flags for symbolic links, default excludes and case
 * sensitivity.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingDomRefIdConverter;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnusedDeclaration")
public abstract class PhingDomFileSet extends PhingDomElement  implements  PhingDomSelectorContainer, PhingDomInclideExclude {

  
  @Attribute ("expandsymboliclinks")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getExpandSymbolicLinks();

  
  @Attribute ("refid")
  @Convert(value = PhingDomRefIdConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PhingDomElement> getRefid();

  
  @Required
  @Attribute("dir")
  @Convert(value = PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getDir();

  
  @SubTagList("patternset")
  @NotNull
  
  public  abstract List<PhingDomPatternSet> getPatternSets();

  
  public abstract PhingDomPatternSet addPatternSet();

  
  @Attribute ("defaultexcludes")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getDefaultexcludes();

  
  /**
   * Unlike the casesensitive attribute on the contains selectors, which stays a string, this one
   * converts to Boolean, so non-Boolean text leaves getValue null.
   */
  @Attribute ("casesensitive")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getCaseSensitive();

  
  @Attribute ("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

}
