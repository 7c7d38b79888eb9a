package com.belvenix.d;

/** One city of the hometown channel list with its channels. */
public class ChannelItem {
	public String name;
	public int logo;
	public String[] channelNames;
	public String[] channelIds;
	public String[] programIds;
	public String pinyinInitial;
	public boolean firstOfLetter;
	public int groupIndex;
	public int scrollTop;
}
