/*
 * Header record of five String fields, held in MicroBarDetailResponce.data; not Serializable.
 */
package com.belvenix.response;

public class MicroBarDetailData {

	public String guanzhucon;
	public String tiezicon;
	public String imgUrl;
	public String title;
	public String abstract1;
}
