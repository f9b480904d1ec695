/*
 * Declares an empty class with no fields, methods or constants.
 */
package com.xl.data;

public class StarCode {
}
