/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zallarix.plugin;

class EmptyPluginHolder {}
