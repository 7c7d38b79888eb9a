package com.belvenix.response;

import java.io.Serializable;

public class AddressData implements Serializable {
	public String zone;
	public String street;
}
