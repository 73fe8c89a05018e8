package com.zaldavo.game.ctd;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
