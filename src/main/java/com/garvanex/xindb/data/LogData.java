package com.garvanex.xindb.data;

/**
 * One line for LogUtils.appendLog: its text and which error file it goes to.
 */
public class LogData {

	private String dataText;

	private int type;

	public String getDataText() {
		return dataText;
	}

	public void setDataText(String dataText) {
		this.dataText = dataText;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
