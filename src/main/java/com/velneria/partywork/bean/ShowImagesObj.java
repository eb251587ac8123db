/*
 * Holds a single public url field for one image to show.
 */
package com.velneria.partywork.bean;

public class ShowImagesObj {
	public String url;
}
