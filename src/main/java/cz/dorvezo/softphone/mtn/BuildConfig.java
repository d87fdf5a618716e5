package cz.dorvezo.softphone.mtn;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
