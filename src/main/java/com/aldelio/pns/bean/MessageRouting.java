package com.aldelio.pns.bean;

import com.google.protobuf.ExtensionRegistryLite;

public final class MessageRouting {
	private MessageRouting() {
	}

	/**
	 * Called from each message's static initializer so this outer class is loaded before any
	 * default instance is built; the body is empty on purpose.
	 */
	public static void internalForceInit() {
	}

	public static void registerAllExtensions(
			ExtensionRegistryLite registry) {
	}
}
