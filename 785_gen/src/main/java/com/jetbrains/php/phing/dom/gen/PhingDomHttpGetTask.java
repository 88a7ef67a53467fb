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
 * The PhingDomHttpGet class.
 */
public abstract class PhingDomHttpGetTask extends PhingDomElement {
    /**
     * Returns the url child.
     *
     * @return the url.
     */


    @Attribute("url")
    @Required
    @NotNull
    public abstract GenericAttributeValue<String> getUrl();


    /**
     * Returns the fileName child.
     *
     * @return the fileName.
     */


    @Attribute("filename")
    @NotNull
    public abstract GenericAttributeValue<String> getFilename();


    /**
     * Returns the dir child.
     *
     * @return the dir.
     */


    @Attribute("dir")
    @Required
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getDir();


    /**
     * Returns the description child.
     *
     * @return the description.
     */


    @Attribute("description")
    @NotNull
    public abstract GenericAttributeValue<String> getDescription();


    /**
     * Returns the followRedirects child.
     *
     * @return the followRedirects.
     */


    @Attribute("followRedirects")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getFollowRedirects();


    /**
     * Returns the sslVerifyPeer child.
     *
     * @return the sslVerifyPeer.
     */


    @Attribute("sslVerifyPeer")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getSslVerifyPeer();


}
