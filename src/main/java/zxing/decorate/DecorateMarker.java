/*
 * Declares an empty package-private class with no fields or methods.
 */
package zxing.decorate;

class DecorateMarker{}
