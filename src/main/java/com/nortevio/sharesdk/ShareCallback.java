package com.nortevio.sharesdk;

/**
 * The result of a share that a web page asked for.
 */
public class ShareCallback extends SimplePlatformActionListener {
}
