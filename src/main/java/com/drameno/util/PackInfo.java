/*
 * Declares a class with no fields or methods.
 */
package com.drameno.util;

public class PackInfo {
}
