/*
 * Turns AWT Images into Swing Icons through three static LRU caches keyed by the source Image: one
 * holds scaled copies, one alternate scaled copies and one unscaled images. Each getter returns
 * null for a null image. Otherwise it returns the cached icon, or builds and caches one on a miss.
 * loadIcon loads an image through ImageLoader and then goes through the unscaled cache. Each cache
 * starts at 48 entries, and its size can be changed through the matching getter and setter pair.
 */
package com.intellij.util;

import java.awt.Image;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Stack;

import javax.swing.Icon;

import com.intellij.ui.ImageBackedIcon;

public class IconLoader implements Serializable {
    /**
     * Shared by all callers; entries are looked up by the original Image, not the scaled copy.
     */
    private static IconCache scaledIconCache = new IconCache(48);
    private static IconCache iconCache=new IconCache(48);
    private static IconCache alternateScaledIconCache = new IconCache(48);

    public static Icon getIcon(Image image) {
        if (image == null) return null;
        Icon icon = scaledIconCache.get(image);
        if (icon != null) return icon;
        // Scaling runs only on a cache miss.
        Image newImage = ImageLoader.createScaledImage(image, null);
        ImageBackedIcon img = new ImageBackedIcon(newImage);
        scaledIconCache.put(image, img);
        return img;
    }

    public static Icon getScaledIcon(Image image) {
        if (image == null) return null;
        Icon icon = alternateScaledIconCache.get(image);
        if (icon != null) return icon;
        Image newImage = ImageLoader.createAlternateScaledImage(image, null);
        ImageBackedIcon img = new ImageBackedIcon(newImage);
        alternateScaledIconCache.put(image, img);
        return img;
    }

    public static Icon getRawIcon(Image image) {
        if (image == null) return null;

        Icon icon = iconCache.get(image);
        if (icon != null) return icon;

        ImageBackedIcon img = new ImageBackedIcon(image);
        iconCache.put(image, img);
        return img;
    }

    public static Icon loadIcon(String  url, Class aClass) {
        Class icClass;

        // A null class falls back to IconLoader.class as the class handed to
        // ImageLoader.loadImage.
        if (aClass==null) icClass = IconLoader.class;
        else icClass = aClass;

        Image image = ImageLoader.loadImage(url, null, icClass);
        // A null image from the loader yields a null icon here.
        return getRawIcon(image);
    }

    public static Icon loadIcon(String  url) {
        return loadIcon(url, null);
    }

    public static int getScaledCacheSize() {
        return scaledIconCache.getMaxSize();
    }

    public static void setScaledCacheSize(int newSize) {
        scaledIconCache.setMaxSize(newSize);
    }

    public static int getAlternateCacheSize() {
        return alternateScaledIconCache.getMaxSize();
    }

    public static void setAlternateCacheSize(int newSize) {
        alternateScaledIconCache.setMaxSize(newSize);
    }

    public static int getCacheSize() {
        return iconCache.getMaxSize();
    }

    public static void setCacheSize(int newSize) {
        iconCache.setMaxSize(newSize);
    }

    /**
     * Index 0 of lru is the least recently used key and the top is the most recent. icons maps
     * each key to its Icon.
     */
    private static class IconCache implements java.io.Serializable {
        private int maxSize;
        private transient Stack lru;
        private transient HashMap icons=new HashMap();

        /**
         * Default capacity is 10 entries.
         */
        IconCache() {
            this(10);
        }

        IconCache(int maxSize) {
            super();
            lru=new Stack();
            // A size of zero or less is rejected.
            if (maxSize <= 0) throw new IllegalArgumentException();
            this.maxSize = maxSize;
        }

        /**
         * A hit moves the key to the top of lru. A miss leaves the order unchanged.
         */
        Icon get(Object id) {
            Object icon = icons.get(id);

            if (icon != null) {
                lru.remove(id);
                lru.push(id);
                return (Icon)icon;
            }

            return null;
        }

        void put(Object id, Icon img) {
            // When full, the bottom key is evicted before inserting. For example, with maxSize 2,
            // put A, put B, then get(A) gives the order B, A, so put(C) evicts B.
            if ((maxSize > 0) && (lru.size() >= maxSize)) {
                Object key=lru.get(0);
                lru.remove(key);
                icons.remove(key);
            }
            icons.put(id, img);
            lru.push(id);
        }

        int getMaxSize() {
            return maxSize;
        }

        void setMaxSize(int newSize) {
            if (newSize <= 0) throw new IllegalArgumentException();

            // Shrinking drops keys from the bottom. For example, 5 entries with newSize 3 lose the
            // two least recently used.
            while (lru.size()>newSize) {
                Object key=lru.get(0);
                lru.remove(key);
                icons.remove(key);
            }
            maxSize = newSize;
        }
    }
}
