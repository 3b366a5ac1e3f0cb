package com.soltetec.newstar.provider.data;

/**
 * Marks a class whose fields are read and written by name (JSON, parcels): it keeps its names.
 */
public interface INoproguard {
}
