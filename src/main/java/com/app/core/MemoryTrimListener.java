package com.app.core;

/**
 * Told when the system runs low on memory (RequestManagerFragment passes its onLowMemory on).
 */
public interface MemoryTrimListener {
    void onLowMemory();
}
