package com.nostra13.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Library adapter: obfuscated name of universal-image-loader's QueueProcessingType.
 */
public enum k {
	FIFO(QueueProcessingType.FIFO), LIFO(QueueProcessingType.LIFO);

	final QueueProcessingType type;

	k(QueueProcessingType type) {
		this.type = type;
	}

	public QueueProcessingType type() {
		return type;
	}
}
