package com.qualazo.sm.pro.util;

import android.webkit.MimeTypeMap;

import com.qualazo.sm.pro.R;

import java.net.URLConnection;
import java.util.Locale;

/**
 * MIME types of attachment files, and the icon shown for each kind of file.
 */
public final class MimeIconProvider {

	private MimeIconProvider() {
	}

	/** The type for a file name or a bare extension; the wildcard type when unknown. */
	public static String getMimeType(String fileName) {
		String name = fileName == null ? "" : fileName.toLowerCase(Locale.US);
		String ext = name.substring(name.lastIndexOf('.') + 1);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		if (type == null) {
			type = URLConnection.guessContentTypeFromName(name.contains(".") ? name : "." + name);
		}
		return type == null ? "*/*" : type;
	}

	/** The usual extension for a MIME type ("bin" when there is none). */
	public static String extensionFor(String mimeType) {
		if (mimeType == null) {
			return "bin";
		}
		String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
		return ext != null ? ext : mimeType.substring(mimeType.indexOf('/') + 1);
	}

	public static int getIconResource(String fileName) {
		String type = getMimeType(fileName);
		if (type.startsWith("image/")) {
			return R.drawable.mime_image;
		} else if (type.startsWith("audio/")) {
			return R.drawable.mime_audio;
		} else if (type.startsWith("video/")) {
			return R.drawable.mime_video;
		} else if (type.startsWith("text/")) {
			return R.drawable.mime_text;
		} else if (type.matches("application/(zip|x-zip-compressed|x-rar-compressed|x-tar|gzip|x-gzip|x-7z-compressed)")) {
			return R.drawable.mime_archive;
		}
		return R.drawable.mime_default;
	}

	public static int iconForFileName(String fileName) {
		return getIconResource(fileName);
	}
}
