/*
 * An entry shared by GoldenProgramResponse and ProgramInfoResponse: fid, title, image, link
 * content.
 */
package com.belvenix.response;

public class CompereData {
	public String fid;
	public String title;
	public String img;
	public String link_content;
}
