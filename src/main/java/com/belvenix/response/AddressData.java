/*
 * One saved address; AddressActivity shows only the first record.
 */
package com.belvenix.response;

import java.io.Serializable;

public class AddressData implements Serializable {
	public String realname;
	public String mobile;
	public String zone;
	public String street;
}
