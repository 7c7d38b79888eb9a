/*
 * A Response frame whose data object keeps a separate ColumnsDto list under each of five keys, one
 * getter apiece.
 */
package com.belvenix.net.response;

import java.util.ArrayList;

import com.belvenix.net.dto.ColumnsDto;
import com.belvenix.net.response.base.Response;

/** The on-demand columns of the five TV channels. */
public class VodsNbstResponse extends Response {
	public Data data;

	public Data getData() {
		return data;
	}

	/**
	 * Serializable like the outer Response; each of the five lists is independent, and one left
	 * unset is null.
	 */
	public static class Data implements java.io.Serializable {
		public ArrayList<ColumnsDto> nbtv1, nbtv2, nbtv3, nbtv4, nbtv5;

		public ArrayList<ColumnsDto> getNbtv1() {
			return nbtv1;
		}

		public ArrayList<ColumnsDto> getNbtv2() {
			return nbtv2;
		}

		public ArrayList<ColumnsDto> getNbtv3() {
			return nbtv3;
		}

		public ArrayList<ColumnsDto> getNbtv4() {
			return nbtv4;
		}

		public ArrayList<ColumnsDto> getNbtv5() {
			return nbtv5;
		}
	}
}
