/*
 * Wraps one PlayAdv, which holds an enable flag as an int, a show time as a long and a list of
 * AdvItem entries; each field is set and read through plain accessors with no checks.
 */
package com.evretix.live.mobile.bean;

import java.util.List;

public class PlayAdvResult {

	private PlayAdv adv;

	public static class PlayAdv {
		private int enable;
		private long showTime;
		private List<AdvItem> advList;

		public List<AdvItem> getAdvList() {
			return advList;
		}

		public int getEnable() {
			return enable;
		}

		public long getShowTime() {
			return showTime;
		}

		public void setAdvList(List<AdvItem> advList) {
			this.advList = advList;
		}

		public void setEnable(int enable) {
			this.enable = enable;
		}

		public void setShowTime(long showTime) {
			this.showTime = showTime;
		}

	}

	public PlayAdv getAdv() {
		return adv;
	}

	public void setAdv(PlayAdv adv) {
		this.adv = adv;
	}

}
