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
 * Unzip a packed file.
 */
public abstract class PhingDomUnzipTask extends PhingDomElement implements PhingDomSelectorContainer {
    /**
     * Set of resources/paths to unzip.
     *
     * @return value of tag {fileset}
     */
    @NotNull
    @SubTagList("fileset")
    public abstract List<PhingDomFileSet> getFileSets();

    /**
     * Add a new subtag {fileset}.
     *
     * @return New subtag.
     */
    public abstract PhingDomFileSet addFileSet();

    /**
     * This is equivalent to using <fileset> with Unzip - useful for one-offs where you don't want to define a fileset.
     *
     * @return value of attribute {file}
     */
    @NotNull
    @Attribute("file")
    @Convert(value = PhingPathConverter.class)
    public abstract GenericAttributeValue<PsiFileSystemItem> getFile();

    /**
     * Directory in which to place the extracted files.
     *
     * @return value of attribute {todir}
     */
    @Required
    @NotNull
    @Attribute("todir")
    @Convert(value = PhingPathConverter.class)
    public abstract GenericAttributeValue<PsiFileSystemItem> getToDir();

    /**
     * If true, the files are extracted even if the target of the extraction is newer than the corresponding entry in the archive.
     *
     * @return value of attribute {forceExtract}
     */
    @NotNull
    @Attribute("forceExtract")
    public abstract GenericAttributeValue<Boolean> getForceExtract();

    /**
     * Describe this task, what it's doing, etc.
     *
     * @return value of attribute {description}
     */
    @NotNull
    @Attribute("description")
    public abstract GenericAttributeValue<String> getDescription();
}
