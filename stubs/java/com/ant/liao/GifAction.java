package com.ant.liao;

/**
 * Stand-in for the GIF library's decoding callback: told once decoding has ended.
 */
public interface GifAction {
	void parseOk(boolean success, int source);
}
