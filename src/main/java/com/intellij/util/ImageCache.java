package com.intellij.util;

import java.awt.Component;
import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Stack;

/**
 * A lru cache of images, with a capacity.
 * 
 */
class ImageCache implements Serializable {

	/**
	 * We cache key->Image, mapping the keys passed to Images.
	 */
	private transient HashMap imagesByKey = new HashMap();

	/**
	 * Maximum number of stored images.
	 */
	private int capacity;

	/**
	 * Most recently used keys are at the end, least at the start.
	 */
	private transient Stack usageOrder = new Stack();

	/**
	 * Create an image cache with default capacity of 10.
	 */
	ImageCache() {
		this(10);
	}

	/**
	 * Create an image cache with the specified capacity.
	 * 
	 * @param capacity
	 *            the maximum number of images to keep.
	 */
	ImageCache(int capacity) {
		if (capacity <= 0) {
			throw new IllegalArgumentException();
		}

		this.capacity = capacity;
	}

	/**
	 * Retrieve an image from the cache.
	 * 
	 * @param key
	 *            the key of the image
	 * @return the cached image, null if not in the cache.
	 */
	Image getImage(Object key) {
		Image result = (Image) imagesByKey.get(key);

		if (result != null) {
			usageOrder.remove(key);
			usageOrder.push(key);
		}

		return result;
	}

	/**
	 * Store an image in the cache.
	 * 
	 * @param key
	 *            the key of the image
	 * @param image
	 *            the image to store.
	 * @param observer
	 *            the component used for flushing an evicted image
	 */
	void putImage(Object key, Image image, Component observer) {
		usageOrder.remove(key);

		if ((capacity > 0) && (usageOrder.size() >= capacity)) {
			Object oldKey = usageOrder.get(0);

			usageOrder.remove(oldKey);

			// if we have ImageObserver data, flush the image from the cache
			if ((oldKey != null) && (observer != null)) {
				ImageLoader.flush((Image) imagesByKey.get(oldKey), observer);
			}

			imagesByKey.remove(oldKey);
		}

		imagesByKey.put(key, image);
		usageOrder.push(key);
	}

	/**
	 * Get maximum number of stored images.
	 */
	int getCapacity() {
		return capacity;
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
		imagesByKey = new HashMap();
		usageOrder = new Stack();
	}

	/**
	 * Set maximum number of stored images. This space will be trimmed to the
	 * new capacity (popping off the older images first).
	 */
	void setCapacity(int capacity) {
		if (capacity <= 0) {
			throw new IllegalArgumentException();
		}

		while (usageOrder.size() > capacity) {
			Object key = usageOrder.get(0);

			usageOrder.remove(key);
			imagesByKey.remove(key);
		}

		this.capacity = capacity;
	}
}
