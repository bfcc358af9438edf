/*
 * Declares an empty utility class with no fields or methods.
 */
package com.alsabex.Util;

public class Util {

}
