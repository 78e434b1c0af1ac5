package com.braronix.sdk.download;

/**
 * A file to fetch: from url to localpath.
 */
public class DownloadBean {
    public String url;
    public String localpath;
    public String name;
    public DownloaderListener listener;
}
