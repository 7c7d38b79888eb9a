/*
 * Minimal entry of tid and title, held in MicroBarDetailResponce.Weiba_zhidin.
 */
package com.belvenix.response;

public class MicroBarDetailzhiding {
	public String tid;
	public String title;
}
