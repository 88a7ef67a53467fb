package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomPropertyDefiningTask;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Defines a Phing property if target files are more up to date than source files.
 */
public abstract class PhingDomUpToDateTask extends PhingDomPropertyDefiningTask {
    /**
     * The property to set to "true" if the source files are newer than the target file(s).
     *
     * @return value of attribute {property}
     */
    @Required
    @NotNull
    @Override
    @Attribute("property")
    public abstract GenericAttributeValue<String> getPropertyName();

    /**
     * The value to set the property to if the source files are newer than the target file(s).
     *
     * @return value of attribute {value}
     */
    @NotNull
    @Attribute("value")
    public abstract GenericAttributeValue<String> getValue();

    /**
     * Name of a file or directory to compare against.
     *
     * @return value of attribute {targetfile}
     */
    @NotNull
    @Attribute("targetfile")
    @Convert(value = PhingPathConverter.class)
    public abstract GenericAttributeValue<PsiFileSystemItem> getTargetFile();

    /**
     * The name of the file.
     *
     * @return value of attribute {srcfile}
     */
    @NotNull
    @Attribute("srcfile")
    @Convert(value = PhingPathConverter.class)
    public abstract GenericAttributeValue<PsiFileSystemItem> getSrcfile();

    /**
     * The set of files or directories you want checked.
     *
     * @return value of tag {srcfiles}
     */
    @NotNull
    @SubTagList("srcfiles")
    public abstract List<PhingDomFileSet> getSrcfiles();

    /**
     * Add a new subtag {srcfiles}.
     *
     * @return New subtag.
     */
    public abstract PhingDomFileSet addSrcfile();

    /**
     * The set of files to check.
     *
     * @return value of tag {fileset}
     */
    @NotNull
    @SubTagList("fileset")
    public abstract List<PhingDomFileSet> getFilesets();

    /**
     * Add a new subtag {fileset}.
     *
     * @return New subtag.
     */
    public abstract PhingDomFileSet addFileset();

    /**
     * An actual mapper element, or an implementation of a mapper.
     *
     * @return value of tag {mapper}
     */
    @NotNull
    @SubTagList("mapper")
    public abstract List<PhingDomMapper> getMappers();

    /**
     * Add a new subtag {mapper}.
     *
     * @return New subtag.
     */
    public abstract PhingDomMapper addMapper();

    /**
     * A description of this task.
     *
     * @return value of attribute {description}
     */
    @NotNull
    @Attribute("description")
    public abstract GenericAttributeValue<String> getDescription();

    /**
     * The file lists to check.
     *
     * @return value of tag {filelist}
     */
    @NotNull
    @SubTagList("filelist")
    public abstract List<PhingDomFileList> getFileLists();

    /**
     * Add a new subtag {filelist}.
     *
     * @return New subtag.
     */
    public abstract PhingDomFileList addFileList();
}
