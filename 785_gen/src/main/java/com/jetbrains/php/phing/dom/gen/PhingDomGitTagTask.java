package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomPropertyDefiningTask;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import org.jetbrains.annotations.NotNull;

/**
 * The PhingDomGitTag class.
 */
public abstract class PhingDomGitTagTask extends PhingDomPropertyDefiningTask {
    /**
     * Returns the annotate child.
     *
     * @return the annotate.
     */
    @Attribute("annotate")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getAnnotate();


    /**
     * Returns the sign child.
     *
     * @return the sign.
     */
    @Attribute("sign")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getSign();


    /**
     * Returns the keySign child.
     *
     * @return the keySign.
     */
    @Attribute("keySign")
    @NotNull
    public abstract GenericAttributeValue<String> getKeySign();


    /**
     * Returns the replace child.
     *
     * @return the replace.
     */
    @Attribute("replace")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getReplace();


    /**
     * Returns the force child.
     *
     * @return the force.
     */
    @Attribute("force")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getForce();


    /**
     * Returns the delete child.
     *
     * @return the delete.
     */
    @Attribute("delete")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getDelete();


    /**
     * Returns the verify child.
     *
     * @return the verify.
     */
    @Attribute("verify")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getVerify();


    /**
     * Returns the list child.
     *
     * @return the list.
     */
    @Attribute("list")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getList();


    /**
     * Returns the num child.
     *
     * @return the num.
     */
    @Attribute("num")
    @NotNull
    public abstract GenericAttributeValue<Integer> getNum();


    /**
     * Returns the contains child.
     *
     * @return the contains.
     */
    @Attribute("contains")
    @NotNull
    public abstract GenericAttributeValue<String> getContains();


    /**
     * Returns the message child.
     *
     * @return the message.
     */
    @Attribute("message")
    @NotNull
    public abstract GenericAttributeValue<String> getMessage();


    /**
     * Returns the file child.
     *
     * @return the file.
     */
    @Attribute("file")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getFile();


    /**
     * Returns the name child.
     *
     * @return the name.
     */
    @Attribute("name")
    @NotNull
    @Required
    public abstract GenericAttributeValue<String> getName();


    /**
     * Returns the commit child.
     *
     * @return the commit.
     */
    @Attribute("commit")
    @NotNull
    public abstract GenericAttributeValue<String> getCommit();


    /**
     * Returns the object child.
     *
     * @return the object.
     */
    @Attribute("object")
    @NotNull
    public abstract GenericAttributeValue<String> getObject();


    /**
     * Returns the pattern child.
     *
     * @return the pattern.
     */
    @Attribute("pattern")
    @NotNull
    public abstract GenericAttributeValue<String> getPattern();


    /**
     * Returns the propertyName child.
     *
     * @return the propertyName.
     */
    @Override
    @Attribute("outputProperty")
    @NotNull
    public abstract GenericAttributeValue<String> getPropertyName();


    /**
     * Returns the repository child.
     *
     * @return the repository.
     */
    @Attribute("repository")
    @Convert(PhingPathConverter.class)
    @NotNull
    @Required
    public abstract GenericAttributeValue<PsiFileSystemItem> getRepository();


    /**
     * Returns the gitPath child.
     *
     * @return the gitPath.
     */
    @Attribute("gitPath")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getGitPath();


    /**
     * Returns the description child.
     *
     * @return the description.
     */
    @Attribute("description")
    @NotNull
    public abstract GenericAttributeValue<String> getDescription();


}
