/*
 * Keeps decoded downloaded images in a static map, with a use count in each ImageReference.
 * Counted gets raise the count, and counted deletes lower it or remove the image once it is 1 or
 * less.
 */
package com.fendeto.game.resource;

import com.badlogic.gdx.utils.ObjectMap;
import com.fendeto.engine.resource.ImageReference;

import javax.microedition.lcdui.Image;

public class DownloadImageManager {
	private static ObjectMap<String, ImageReference> hImageRef;
	static {
		hImageRef = new ObjectMap<String, ImageReference>();
	}

	/**
	 * The first image stored for a key wins and later adds are ignored. A null image is never
	 * stored, so a failed decode leaves the key absent.
	 */
	static void addImage(String key, Image image) {
		if (!hImageRef.containsKey(key)) {
			if (image != null) {
				hImageRef.put(key, new ImageReference(image, 0));
			}
		}
	}

	public static Image getImage(String key) {
		Image tempImage = null;
		if (hImageRef.containsKey(key)) {
			ImageReference imgRef = hImageRef.get(key);
			tempImage = imgRef.image;
			// The count lives in the shared ImageReference, so it changes for every caller of this
			// key.
			imgRef.times++;
		}
		return tempImage;
	}

	public static Image getImageIgnoringCounting(String key) {
		Image tempImage = null;
		if (hImageRef.containsKey(key)) {
			ImageReference imgRef = hImageRef.get(key);
			tempImage = imgRef.image;
		}
		return tempImage;
	}

	static boolean hasImage(String key) {
		return (hImageRef != null && hImageRef.containsKey(key));
	}

	public static void delImage(String key) {
		if (hImageRef.containsKey(key)) {
			ImageReference imgRef = hImageRef.get(key);
			if (imgRef.times > 1) {
				imgRef.times--;
			} else {
				hImageRef.remove(key);
			}
		}
	}

	public static void delImageIgnoringCounting(String key) {
		if (hImageRef.containsKey(key)) {
			hImageRef.remove(key);
		}
	}

	/**
	 * Empties the map but keeps it, so later adds still work, unlike the data store, which sets
	 * its maps to null.
	 */
	static void clearAllImage() {
		if (hImageRef != null) {
			hImageRef.clear();
		}
	}
}
