/*
 * Declares a class with no fields, methods or constructors beyond the default.
 */
package com.welrario.sdnunions.commons;

public class GenerateJsonStr {
}
