package com.pellezo.mobile;

import java.io.File;

/**
 * App-wide switches. The app works against the server: profile edits, uploads, sync and deletes
 * go to the server directly (the online flags below are that one switch under the names their
 * callers use). inForeground is set while the message list is shown.
 */
public final class AppConfig {

	/** Profile changes and uploads go to the server directly (not queued for a later sync). */
	public static final boolean useServerApi = true;

	public static final boolean isL = useServerApi;
	public static final boolean isOnline = useServerApi;
	public static final boolean syncEnabled = useServerApi;
	public static final boolean useRemoteUpload = useServerApi;
	public static final boolean enableRemoteUpload = useServerApi;
	public static final boolean testMode = useServerApi;
	public static final boolean debug = useServerApi;
	public static final boolean localOnly = !useServerApi;

	/** Show the parent company's name, when a profession has one, instead of its company. */
	public static final boolean useFatherCompanyName = true;

	/**
	 * Off in the build users run: fetched notices are announced as "system_<messageId>" (red dot,
	 * notification); on, only the one "new_message" event is posted.
	 */
	public static final boolean chatMode = false;
	public static final boolean debugMode = chatMode;

	/** True while the message list is on screen. */
	public static volatile boolean inForeground = false;

	/**
	 * The app's folder on external storage (for the data cache and debug copies of the databases),
	 * ending with a separator.
	 */
	public static final String appDirName = "pellezo" + File.separator;
	public static final String appDir = appDirName;
	public static final String DIR_NAME = appDirName;
}
