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
 * This is an XMLLint Phing task. It checks whether your XML is valid or well formed.
 */
public abstract class PhingDomXmlLintTask extends PhingDomElement {
    /**
     * A single file to lint.
     *
     * @return value of attribute {file}
     */
    @NotNull
    @Attribute("file")
    @Convert(value = PhingPathConverter.class)
    public abstract GenericAttributeValue<PsiFileSystemItem> getFile();

    /**
     * The schema to validate the XML against.
     *
     * @return value of attribute {schema}
     */
    @Required
    @NotNull
    @Attribute("schema")
    @Convert(value = PhingPathConverter.class)
    public abstract GenericAttributeValue<PsiFileSystemItem> getSchema();

    /**
     * A set of files to check.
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
     * Whether to halt the build on a parsing failure.
     *
     * @return value of attribute {haltonfailure}
     */
    @NotNull
    @Attribute("haltonfailure")
    public abstract GenericAttributeValue<Boolean> getHaltonfailure();

    /**
     * A description of this task.
     *
     * @return value of attribute {description}
     */
    @NotNull
    @Attribute("description")
    public abstract GenericAttributeValue<String> getDescription();

    /**
     * @return value of attribute {useRNG}
     */
    @NotNull
    @Attribute("useRNG")
    public abstract GenericAttributeValue<Boolean> getUseRNG();
}
