/*
 * Interface for a single action that takes no arguments and returns nothing.
 */
package com.renletra.misc;

public interface Callback {

  void execute();
}
