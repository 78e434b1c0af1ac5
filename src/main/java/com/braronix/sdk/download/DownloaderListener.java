package com.braronix.sdk.download;

/**
 * What watches a download.
 */
public interface DownloaderListener {
}
