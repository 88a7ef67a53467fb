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
 * This is a Phing wrapper for the Zend_CodeAnalyzer command line tool.
 */
public abstract class PhingDomZendCodeAnalyzerTask extends PhingDomElement  {
    /**
     * The file to analyze.
     *
     * @return value of attribute {file}
     */
    @NotNull
    @Attribute("file")
    @Convert(value = PhingPathConverter.class)
    public abstract GenericAttributeValue<PsiFileSystemItem> getFile();

    /**
     * The full qualified path of Zend_CodeAnalyzer.
     *
     * @return value of attribute {analyzerPath}
     */
    @Required
    @NotNull
    @Attribute("analyzerPath")
    @Convert(value = PhingPathConverter.class)
    public abstract GenericAttributeValue<PsiFileSystemItem> getAnalyzerPath();

    /**
     * A comma separated string of checks to disable.
     *
     * @return value of attribute {disable}
     */
    @NotNull
    @Attribute("disable")
    public abstract GenericAttributeValue<String> getDisable();

    /**
     * A comma separated string of checks to enable.
     *
     * @return value of attribute {enable}
     */
    @NotNull
    @Attribute("enable")
    public abstract GenericAttributeValue<String> getEnable();

    /**
     * Stop the build process if the command exits with a return code
     * other than 0 - i.e. some violations where found.
     *
     * @return value of attribute {haltonwarning}
     */
    @NotNull
    @Attribute("haltonwarning")
    public abstract GenericAttributeValue<Boolean> getHaltOnWarning();

    /**
     * A set of files to analyze.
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
     * A description what you are doing with this Task here.
     *
     * @return value of attribute {description}
     */
    @NotNull
    @Attribute("description")
    public abstract GenericAttributeValue<String> getDescription();
}
