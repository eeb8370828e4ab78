/*
 * Declares an empty package-private class with no members.
 */
package com.zallarix.pushservice.sdk.global;

class GlobalPlaceholder
{
}
