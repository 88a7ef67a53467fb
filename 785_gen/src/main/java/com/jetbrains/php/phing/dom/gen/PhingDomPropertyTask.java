/*
 * Models a property task element and acts as a PropertiesProvider for the names and values it
 * defines. Properties come from the name and value attributes or, when name is absent, from the
 * file the file attribute resolves to. That file is read through the first PropertyFilesManager
 * extension or, when none is registered, with java.util.Properties. buildProperties() builds this
 * map on first use and caches it. getPropertyValue and getNamesIterator read that cache and apply
 * the prefix from getPropertyPrefixValue.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.references.PomService;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.containers.HashMap;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.DomTarget;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingBooleanConverterDefaultFalse;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingDomPropertyValueConverter;
import com.jetbrains.php.phing.dom.PhingDomRefIdConverter;
import com.jetbrains.php.phing.dom.PhingPathConverter;
import com.jetbrains.php.phing.dom.PropertiesProvider;
import com.jetbrains.php.phing.dom.PropertyFilesManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PhingDomPropertyTask extends PhingDomElement implements PropertiesProvider {
  /**
   * Assigned without locking, so concurrent first calls may each build the map, with the last
   * write winning; volatile publishes the finished reference. This class never clears it, so the
   * first result lasts for the life of this object.
   */
  private volatile Map<String, String> myCachedProperties;

  @Attribute("name")
  @NameValue
  @NotNull
  public abstract GenericAttributeValue<String> getName();

  /**
   * buildProperties() stores getRawText(), so this converter does not change the stored value.
   */
  @Attribute("value")
  @Convert(PhingDomPropertyValueConverter.class)
  @NotNull
  public abstract GenericAttributeValue<String> getValue();

  @Attribute("file")
  @Convert(PhingPathConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PsiFileSystemItem> getFile();

  @Attribute("override")
  @Convert(PhingBooleanConverterDefaultFalse.class)
  @NotNull
  public abstract GenericAttributeValue<Boolean> getOverride();

  // References
  @Attribute("refid")
  @Convert(PhingDomRefIdConverter.class)
  @NotNull
  public abstract GenericAttributeValue<PhingDomElement> getRefid();

  // Advanced
  @Attribute("prefix")
  @NotNull
  public abstract GenericAttributeValue<String> getPrefix();

  @Attribute("environment")
  @NotNull
  public abstract GenericAttributeValue<String> getEnvironment();

  @Attribute("userProperty")
  @NotNull
  public abstract GenericAttributeValue<Boolean> getUserProperty();

  @Attribute("fallback")
  @NotNull
  public abstract GenericAttributeValue<String> getFallback();

  @Attribute("description")
  @NotNull
  public abstract GenericAttributeValue<String> getDescription();

  /**
   * Resolution order: first a DOM target on the element's name. Failing that, a target on the
   * environment attribute when it has text, with PomService converting the target to PSI. Last,
   * when the file resolves, the property inside that file. Returns null when nothing matches or
   * the file cannot be read.
   */
  @Nullable
  @Override
  public PsiElement getNavigationElement(final String propertyName) {
    DomTarget domTarget;
    domTarget = DomTarget.getTarget(this);

    if (domTarget == null) {
      final GenericAttributeValue<String> environment = getEnvironment();
      if (environment.getRawText() != null) {
        domTarget = DomTarget.getTarget(this,
                                        environment);
      }
    }

    if (domTarget != null) {
      PsiElement navigationElement = PomService.convertToPsi(domTarget);
      if (navigationElement != null) return navigationElement;
    }

    // we have file
    PsiFileSystemItem psiFile = getFile().getValue();
    if (psiFile != null) {
      final String prefix = getPropertyPrefixValue();
      String propName = propertyName;
      if (prefix != null) {
        // Example: prefix "db." and name "db.host" look up "host", while "app.host" returns null
        // without reading the file.
        if (!propertyName.startsWith(prefix)) return null;
        propName = propertyName.substring(prefix.length());
      }
      final PropertyFilesManager[] managers =
        PropertyFilesManager.EP.getExtensions();
      // Only the first registered manager is asked, and its answer, even null, is returned without
      // trying the fallback.
      if (managers.length > 0) {
        return managers[0].findProperty(psiFile, propName);
      }
      else {
        // fallback when no PropertyFilesManager extension is available
        final Properties properties = new Properties();
        final VirtualFile virtualFile = psiFile.getVirtualFile();
        if (virtualFile != null) {
          try {
            // The file is reread on every call. finally closes the stream even if load throws, and
            // an IOException falls through to return null. A hit returns the file itself, not the
            // line that defines the key.
            final InputStream stream = virtualFile.getInputStream();
            try {
              properties.load(stream);
            }
            finally {
              stream.close();
            }
            return properties.containsKey(propName) ? psiFile : null;
          }
          catch (IOException ignore) {
          }
        }
      }

    }
    return null;
  }

  /**
   * Example: environment "env" makes "env.PATH" return "" without loading anything. Otherwise the
   * prefix is removed, so prefix "db." turns "db.user" into the key "user", and the cached map
   * answers, with null for unknown keys.
   */
  @Override
  @Nullable
  public final String getPropertyValue(final String propertyName) {
    final String environment = getEnvironment().getValue();
    if (environment != null && propertyName.startsWith(environment)) {
      // environment properties are reported with an empty value
      return "";
    }

    final String prefix = getPropertyPrefixValue();
    String propName = propertyName;
    if (prefix != null) {
      if (!propertyName.startsWith(prefix)) return null;
      propName = propertyName.substring(prefix.length());
    }
    final Map<String, String> properties = buildProperties();
    return properties.get(propName);
  }

  /**
   * Gives a prefixed view of the cached keys: with prefix "db." a file key "host" is reported as
   * "db.host", the form getPropertyValue accepts. remove() is forwarded to the cached map's key
   * iterator.
   */
  @NotNull
  @Override
  public final Iterator<String> getNamesIterator() {
    final String prefix = getPropertyPrefixValue();
    final Iterator<String> delegate = buildProperties().keySet().iterator();
    if (prefix == null) {
      return delegate;
    }
    final Iterator<String> result = new Iterator<String>() {
      @Override
      public boolean hasNext() {
        return delegate.hasNext();
      }

      @Override
      public String next() {
        return prefix + delegate.next();
      }

      @Override
      public void remove() {
        delegate.remove();
      }
    };

    return result;
  }

  /**
   * The name attribute takes priority: when it has text, the file is ignored and the map holds at
   * most that one pair. Otherwise a resolved file is read, and an unresolved file, a missing
   * VirtualFile or an IOException leaves the map empty.
   */
  private Map<String, String> buildProperties() {
    if (myCachedProperties != null) return myCachedProperties;

    Map<String, String> map = Collections.emptyMap();
    // name-value
    final String rawPropertyName = getName().getRawText();
    if (rawPropertyName != null) {
      String rawPropertyValue = getValue().getRawText();
      if (rawPropertyValue != null) {
        // Both sides use raw text, so name="db.host" value="localhost" gives {db.host=localhost};
        // a name with no value leaves the map empty.
        map = Collections.singletonMap(rawPropertyName,
                                       rawPropertyValue);
      }
    } else {
      final PsiFileSystemItem psiFile = getFile().getValue();
      if (psiFile != null) {
        final PropertyFilesManager[] managers = PropertyFilesManager.EP.getExtensions();
        map = new HashMap<String, String>();
        if (managers.length > 0) {
          managers[0].collectProperties(psiFile,
                                        map);
        }
        else {
          // fallback when no PropertyFilesManager extension is available
          final Properties properties = new Properties();
          final VirtualFile virtualFile = psiFile.getVirtualFile();
          if (virtualFile != null) {
            try {
              final InputStream stream = virtualFile.getInputStream();
              try {
                properties.load(stream);
              }
              finally {
                stream.close();
              }
              for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                map.put((String) entry.getKey(),
                        (String) entry.getValue());
              }
            }
            catch (IOException ignore) {
            }
          }
        }
      }
    }

    // Empty results are cached too, so later calls do not retry a failed read.
    myCachedProperties = map;
    return map;
  }

  /**
   * The prefix applies only to file-backed elements. It is null when name has text, when file has
   * no text, or when prefix is unset. A missing trailing dot is added, so "db" and "db." both give
   * "db.". The file check uses raw text, so an unresolvable path still enables the prefix.
   */
  @Nullable
  public String getPropertyPrefixValue() {
    final GenericAttributeValue<String> prefixValue = getPrefix();
    final boolean prefixIsApplicable = getName().getRawText() == null && getFile().getRawText() != null;
    if (!prefixIsApplicable) return null;
    final String prefix = prefixValue.getRawText();
    if (prefix != null && !prefix.endsWith(".")) {
      return prefix + ".";
    }
    return prefix;
  }

  @SubTagList("filterchain")
  @NotNull
  public abstract List<PhingDomFilterChain> getFilterChains();

  public abstract PhingDomFilterChain addFilterChain();
}
