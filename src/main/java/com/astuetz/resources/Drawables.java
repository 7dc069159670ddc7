package com.astuetz.resources;

/**
 * Simple class for the resources of the library
 */
public final class Drawables {

	/** Drawable resource id of the tab background */
	public static final int background_tab = 2130837562;

}
