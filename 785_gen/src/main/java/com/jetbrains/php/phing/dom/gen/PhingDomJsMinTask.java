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

/**
 * The PhingDomJsMin class.
 */
public abstract class PhingDomJsMinTask extends PhingDomElement {
    /**
     * Returns the list of fileSet children.
     *
     * @return the list of fileSet children.
     */

    @SubTagList("fileset")
    @NotNull
    public abstract List<PhingDomFileSet> getFileSets();


    /**
     * Adds new child to the list of fileSet children.
     *
     * @return created child
     */
    public abstract PhingDomFileSet addFileSet();


    /**
     * Returns the failOnError child.
     *
     * @return the failOnError.
     */


    @Attribute("failonerror")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getFailonerror();


    /**
     * Returns the targetDir child.
     *
     * @return the targetDir.
     */


    @Attribute("targetDir")
    @Required
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getTargetDir();


    /**
     * Returns the description child.
     *
     * @return the description.
     */


    @Attribute("description")
    @NotNull
    public abstract GenericAttributeValue<String> getDescription();


    /**
     * Returns the suffix child.
     *
     * @return the suffix.
     */


    @Attribute("suffix")
    @NotNull
    public abstract GenericAttributeValue<String> getSuffix();


}
