/*
 * Stand-in for the Changyan comment SDK's Comment: text, time in ms and the writer's passport
 * (null for an anonymous comment).
 */
package com.sohu.cyan.android.sdk.entity;

public class Comment {

	public String content;
	public long create_time;
	public Passport passport;
}
