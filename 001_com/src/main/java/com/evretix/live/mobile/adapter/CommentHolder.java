/*
 * Holds the three text views of one comment row, and the adapter that made it.
 */
package com.evretix.live.mobile.adapter;

import android.widget.TextView;

class CommentHolder {

	final CommentAdapter owner;

	CommentHolder(CommentAdapter adapter) {
		owner = adapter;
	}

	TextView contentView;

	TextView nickView;

	TextView timeView;

}
