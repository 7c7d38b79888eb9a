/*
 * One group-buy item: text fields, an image list, per-spec price and stock, and spec groups that
 * each name a list of items.
 */
package com.belvenix.response;

public class GrouponDetailResponse {
	public String status;
	public String message;
	public Data data;

	public static class Data {
		public String goods_name;
		public String description;
		public String default_image;
		public String price;
		public String credits;
		public String ordercount;
		public String end_time;
		public String paytype;
		public String max_per_user;
		public Image[] _images;
		public Spec[] _specs;
		public SpecGroup[] arr_spec;
	}

	public static class Image {
		public String image_url;
	}

	/**
	 * One purchasable spec with its own group price and stock, both strings.
	 */
	public static class Spec {
		public String spec_id;
		public String spec;
		public String group_price;
		public String stock;
	}

	public static class SpecGroup {
		public String name;
		public String[] item;
	}
}
