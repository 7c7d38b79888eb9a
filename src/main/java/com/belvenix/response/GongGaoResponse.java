package com.belvenix.response;

/**
 * Notice reply that uses a boolean succ rather than a status String; not Serializable.
 */
public class GongGaoResponse {

	public boolean succ;
	public GongGaoData[] data;
}
