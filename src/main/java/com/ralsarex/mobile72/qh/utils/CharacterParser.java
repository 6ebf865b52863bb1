package com.ralsarex.mobile72.qh.utils;

/**
 * The shared name parser of the member lists (one instance for the app).
 */
public class CharacterParser {

	private static final CharacterParser sInstance = new CharacterParser();

	private CharacterParser() {
	}

	public static CharacterParser getInstance() {
		return sInstance;
	}
}
