/*
 * Serializable holder of four public strings that default to empty rather than null.
 */
package com.evretix.live.mobile.bean;

import java.io.Serializable;

public class CellMsg implements Serializable {
	public String specialimageurl ="";
	public String speciatitle ="";
	public String specialcontent ="";
	public String specialclickurl ="";
	
}
