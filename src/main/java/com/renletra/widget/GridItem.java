package com.renletra.widget;

/**
 * Empty base type for grid items. Subclasses carry the data.
 */
public class GridItem {
}
