/*
 * Declares a public class with no fields or methods.
 */
package com.velneria.partywork.util;

public class ImageUpUtils {
}
