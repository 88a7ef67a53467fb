/*
 * Maps an archive-building task element. The required "destfile" and "basedir" and an optional
 * "stub" resolve through the path converter, and repeated metadata and fileset children are
 * collected in lists. Signing, compression and stub options are given as attributes. Only the two
 * paths are marked required.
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

public abstract class PhingDomPharPackageTask extends PhingDomElement {
    @SubTagList("metadata")
    @NotNull
    public abstract List<PhingDomPharMetadata> getMetadatas();

    /**
     * Appends a metadata child tag, which getMetadatas then includes.
     */
    public abstract PhingDomPharMetadata addMetadata();

    @SubTagList("fileset")
    @NotNull
    public abstract List<PhingDomFileSet> getFileSets();

    public abstract PhingDomFileSet addFileSet();

    @Attribute("signature")
    @NotNull
    public abstract GenericAttributeValue<String> getSignature();

    /**
     * Reuses the Compression enum nested in PhingDomTarTask, so the accepted compression spellings
     * are shared with that task and change together.
     */
    @Attribute("compression")
    @NotNull
    public abstract GenericAttributeValue<PhingDomTarTask.Compression> getCompression();

    @Required
    @Attribute("destfile")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getDestFile();

    @Required
    @Attribute("basedir")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getBaseDir();

    /**
     * "clistub" and "webstub" are raw strings, while "stub" is converted as a path.
     */
    @Attribute("clistub")
    @NotNull
    public abstract GenericAttributeValue<String> getCliStub();

    @Attribute("webstub")
    @NotNull
    public abstract GenericAttributeValue<String> getWebStub();

    @Attribute("stub")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getStub();

    @Attribute("alias")
    @NotNull
    public abstract GenericAttributeValue<String> getAlias();

    /**
     * "key" and "keypassword" are raw strings with no converter or reference resolution.
     */
    @Attribute("key")
    @NotNull
    public abstract GenericAttributeValue<String> getKey();

    @Attribute("keypassword")
    @NotNull
    public abstract GenericAttributeValue<String> getKeyPassword();

    @Attribute("description")
    @NotNull
    public abstract GenericAttributeValue<String> getDescription();
}
