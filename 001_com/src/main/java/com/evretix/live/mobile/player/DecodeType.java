/*
 * Decoding modes; toString returns each mode's display label, not its constant name.
 */
package com.evretix.live.mobile.player;

public enum DecodeType
{
	HARD("硬解"), SOFT("软解"), AUTO("智能");
	
	private String label;

	private DecodeType(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
