package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import org.jetbrains.annotations.NotNull;

/**
 * The PhingDomLiquibaseBase class.
 */
public abstract class PhingDomLiquibaseBaseTask extends PhingDomElement {
    /**
     * Returns the jar child.
     *
     * @return the jar.
     */


    @Attribute("jar")
    @Required
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getJar();


    /**
     * Returns the classPathRef child.
     *
     * @return the classPathRef.
     */


    @Attribute("classpathref")
    @Required
    @NotNull
    public abstract GenericAttributeValue<String> getClassPathRef();


    /**
     * Returns the changeLogFile child.
     *
     * @return the changeLogFile.
     */


    @Attribute("changelogFile")
    @Required
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getChangeLogFile();


    /**
     * Returns the userName child.
     *
     * @return the userName.
     */


    @Attribute("username")
    @Required
    @NotNull
    public abstract GenericAttributeValue<String> getUsername();


    /**
     * Returns the password child.
     *
     * @return the password.
     */


    @Attribute("password")
    @Required
    @NotNull
    public abstract GenericAttributeValue<String> getPassword();


    /**
     * Returns the url child.
     *
     * @return the url.
     */


    @Attribute("url")
    @Required
    @NotNull
    public abstract GenericAttributeValue<String> getUrl();


}
