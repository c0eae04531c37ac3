package com.lanmetra.live.database;

public interface BookProgConst {
	String F_TABLE_NAME = "F_TABLE_BookProg";

	String DB_NAME = "play_record_book.db";
	/**main 主键*/
	 String F_PID="F_PID";
	 /**p epgID*/
	 String F_EPG_ID="F_EPG_ID";
	 /**频道名*/
	 String F_PCHANNEL_NAME="F_PCHANNEL_NAME";
	 /**时间*/
	 String F_PTIME="F_PTIME";
	 /**json*/
	 String F_JSON="F_JSON";
	 
	 /**节目内容*/
	 String F_PCONTENT="F_PCONTENT";
}
