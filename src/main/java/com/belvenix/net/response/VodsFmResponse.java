/*
 * A Response frame whose data object keeps a separate ColumnsDto list under each of five keys,
 * with one getter per list.
 */
package com.belvenix.net.response;

import java.util.ArrayList;

import com.belvenix.net.dto.ColumnsDto;
import com.belvenix.net.response.base.Response;

/** The on-demand columns of the five radio channels. */
public class VodsFmResponse extends Response {
	public Data data;

	public Data getData() {
		return data;
	}

	/**
	 * Serializable so the outer answer stays serializable as a whole; a list that was never set is
	 * null.
	 */
	public static class Data implements java.io.Serializable {
		public ArrayList<ColumnsDto> fm920, fm1029, fm939, fm904, fm986;

		public ArrayList<ColumnsDto> getFm920() {
			return fm920;
		}

		public ArrayList<ColumnsDto> getFm1029() {
			return fm1029;
		}

		public ArrayList<ColumnsDto> getFm939() {
			return fm939;
		}

		public ArrayList<ColumnsDto> getFm904() {
			return fm904;
		}

		public ArrayList<ColumnsDto> getFm986() {
			return fm986;
		}
	}
}
