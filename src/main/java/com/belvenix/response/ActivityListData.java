/*
 * Serializable record for one activity list entry; every field is a public String, so values such
 * as count and credit need parsing before arithmetic.
 */
package com.belvenix.response;

import java.io.Serializable;

/**
 *活动列表数据JavaBean类
 */
public class ActivityListData implements  Serializable{
		public String eid;
		public String title;
		public String imgUrl;
		public String distance;
		public String city;
		public String start_time;
		public String end_time;
		public String every;
		public String address;
		public String fid;
		public String credit;
		public String count;
}
