/*
 * Starts app screens with a shared slide animation and maps numeric type codes to the screen each
 * one opens. Several codes first check UserPrefs.getUid and go to LoginActivity when it is
 * negative. Code 30 builds a query, DES-encrypts it and opens the result in a web view. Some codes
 * do nothing, and unknown codes are only logged.
 */
package com.belvenix.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belvenix.des.DesCipher;
import com.belvenix.myfragment.FrameActivity;
import com.belvenix.myfragment.ServiceFragment;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.AdvertisementShakeActivity;
import com.belvenix.shakeshake.CompereActivity;
import com.belvenix.shakeshake.CouponListActivity_V1;
import com.belvenix.shakeshake.CustomerServiceActivity;
import com.belvenix.shakeshake.GoldenProgramActivity;
import com.belvenix.shakeshake.GrouponActivity;
import com.belvenix.shakeshake.HappyShakeActivity;
import com.belvenix.shakeshake.HotNewsActivity;
import com.belvenix.shakeshake.JoinActivity;
import com.belvenix.shakeshake.JuShuoHaoKanActivity;
import com.belvenix.shakeshake.LiveShakeActivity;
import com.belvenix.shakeshake.LoginActivity;
import com.belvenix.shakeshake.MicroCommunityActivity_V1;
import com.belvenix.shakeshake.NativeWheelActivity;
import com.belvenix.shakeshake.PeopleShowActivity;
import com.belvenix.shakeshake.PresentHallActivity;
import com.belvenix.shakeshake.ProgramActivity;
import com.belvenix.shakeshake.ProgramSuggestionListActivity;
import com.belvenix.shakeshake.ScratchActivity;
import com.belvenix.shakeshake.ServiceWebViewActivity;
import com.belvenix.shakeshake.ShakeActivity;
import com.belvenix.shakeshake.ShoppingActivity;
import com.belvenix.shakeshake.SudokuActivity;
import com.belvenix.shakeshake.SystemMSGActivity;
import com.belvenix.shakeshake.UGCActivity_V1;
import com.belvenix.shakeshake.VoteActivity;
import com.belvenix.shakeshake.WebViewActivity;

public class IntentUtil {

	/**
	 * overridePendingTransition must directly follow startActivity to apply to this transition.
	 */
	public static void startActivity(Activity act,Class<?> cls){
		Intent intent = new Intent(act,cls);
		act.startActivity(intent);
		act.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	public static void startActivityWithExtras(Activity act,Class<?> cls,Bundle extras){
		Intent intent = new Intent(act,cls);
		intent.putExtras(extras);
		act.startActivity(intent);
		act.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	public static void finishActivity(Activity act){
		act.finish();
	}
	
	/**
	 * Codes 15, 19, 41 and 42 break at once; code 5 acts only for a logged-out user.
	 */
	public static void navigateByType(Activity act ,int type){
		String query;
		String urlString;
		Bundle mbundle;
		switch(type){

			case 1://摇一摇
				// A negative uid means no user is logged in; e.g. uid -1 sends code 1 to
				// LoginActivity instead of ShakeActivity.
				if (UserPrefs.getUid(act) < 0){
					startActivity(act,LoginActivity.class);
					
				}else{
					startActivity(act,ShakeActivity.class);
				}
				break;
			case 2://购物
				startActivity(act,ShoppingActivity.class);
				break;
			case 3://刮刮乐
				if (UserPrefs.getUid(act) < 0){
					AppUtils.showToast(act, "请先登录才能参与刮刮乐！");
					startActivity(act,LoginActivity.class);
				}else{
						startActivity(act, ScratchActivity.class);					
				}

				break;
			case 4://大转盘
				if (UserPrefs.getUid(act) < 0){
					AppUtils.showToast(act, "请先登录才能参与大转盘！");
					startActivity(act,LoginActivity.class);
				}else{     				
     				startActivity(act, NativeWheelActivity.class);
				}
				break;
			// A logged-in user gets no navigation for code 5.
			case 5:
				if (UserPrefs.getUid(act) < 0){
					startActivity(act,LoginActivity.class);
				}

				break;
			case 6://节目单
				startActivity(act,ProgramActivity.class);
				break;
			case 7://主持人
				startActivity(act,CompereActivity.class);
				break;
		
			case 8://投票
				startActivity(act,VoteActivity.class);
				break;
			case 9://微社区
				startActivity(act,MicroCommunityActivity_V1.class);
				AppUtils.showToast(act, "ahd");
				break;
			
			case 10://节目建议
				startActivity(act,ProgramSuggestionListActivity.class);
				break;
			case 11://UGC
				startActivity(act,UGCActivity_V1.class);
				break;
		
			case 12://加入我们
				startActivity(act,JoinActivity.class);
				break;
			case 13://礼品大厅
				startActivity(act,PresentHallActivity.class);
				break;				
			case 14://系统消息
				startActivity(act,SystemMSGActivity.class);
				break;
			// Casts act to FrameActivity, so code 16 throws ClassCastException when called from
			// any other Activity.
			case 16://客户服务
			                                   ((FrameActivity) act).switchFragment(new ServiceFragment());
				                               break;
			case 15:
		        break;
			// Codes 17 and 22 both open GrouponActivity and differ only in the "type" extra, 2
			// versus 4.
			case 17://拼团
				Bundle b1=new Bundle();
				b1.putInt("type", 2);
				startActivityWithExtras(act,GrouponActivity.class,b1);
				break;
			case 18://数独游戏
				startActivity(act,SudokuActivity.class);
				break;
			case 41:
				break;
			case 42:
				break;
			case 19:
				break;
		    case 20://黄金剧场
		    	startActivity(act,GoldenProgramActivity.class);
				break;
		    case 21:
		    	startActivity(act,JuShuoHaoKanActivity.class);
		    	break;
						  
		    case 22://拼团
				Bundle b2=new Bundle();
				b2.putInt("type", 4);
				startActivityWithExtras(act,GrouponActivity.class,b2);
				break;		
			// Codes 44 and 45 open WebViewActivity with a fixed url and title, and with sharing
			// turned off.
			case 44: {
				Bundle b = new Bundle();
				b.putString("url", "http://dialect.app.tvstation.example");
				b.putString("title","宁波老话");
				b.putBoolean("isShare", false);
				IntentUtil.startActivityWithExtras(act, WebViewActivity.class, b);
			}
				break;
			case 45: {
				Bundle b = new Bundle();
				b.putString("url", "http://hd.tvstation.example/app/yingyong/yx.html");
				b.putString("title","游戏");
				b.putBoolean("isShare", false);
				IntentUtil.startActivityWithExtras(act, WebViewActivity.class, b);
			}
				break;
			case 24://券列表
				startActivity(act,CouponListActivity_V1.class);
				break;
			case 26:
				if (UserPrefs.getUid(act) < 0) {
					startActivity(act, LoginActivity.class);
				} else {
					startActivity(act,LiveShakeActivity.class);
				}
		
				break;
				
			case 27:
				if (UserPrefs.getUid(act) < 0) {
					startActivity(act, LoginActivity.class);
				} else {
					startActivity(act,AdvertisementShakeActivity.class);
				}
		
				break;
				
				case 28:
                 startActivity(act,PeopleShowActivity.class);
                 break;
				
			
			case 30:
				// Fallback URL with an empty q, used when encryption throws or returns null.
				urlString="http://shake.portal.example/peopleservice/lamaxiu/index.php?q=";
				if (UserPrefs.getUid(act) >= 0){
				 // A logged-in user's query adds username and uid; both branches include cflag and
				 // the current milliseconds as time_str.
				 query = "source=yaoyiyao&cflag=" + UserPrefs.getCflag(act) + "&username=" + UserPrefs.getUsername(act) + "&uid=" + UserPrefs.getUid(act) + "&time_str=" + Long.toString(System.currentTimeMillis());
				    try
				   {
								// A new DesCipher is built on each call with a fixed key string.
								String encrypted = new DesCipher("DES_KEY_PLACEHOLDER").encrypt(query);
								if (encrypted != null)
								{
									// Each '+' in the ciphertext becomes "_cutv_", e.g. "ab+c"
									// becomes "ab_cutv_c", because an unescaped '+' in a URL query
									// decodes as a space.
									query = encrypted.replace("+", "_cutv_");
									urlString = "http://shake.portal.example/peopleservice/lamaxiu/index.php?q="+query;
								}
								
				   }catch (Exception e)
				   {
								e.printStackTrace();
				   }	
				    
				    
				}else{
					// The guest query leaves out username and uid.
					query = "source=yaoyiyao&cflag=" + UserPrefs.getCflag(act) + "&time_str=" + Long.toString(System.currentTimeMillis());
					    try
					   {
									String encrypted = new DesCipher("DES_KEY_PLACEHOLDER").encrypt(query);
									if (encrypted != null)
									{
										query = encrypted.replace("+", "_cutv_");
										urlString = "http://shake.portal.example/peopleservice/lamaxiu/index.php?q="+query;
									}
									
					   }catch (Exception e)
					   {
									e.printStackTrace();
					   }	
					
				}

				Log.i("IntentUtil", "urlString = " + urlString);
				mbundle=new Bundle();
				mbundle.putString("title","辣妈萌娃秀");
        	    mbundle.putString("url", urlString);
        	    startActivityWithExtras(act,ServiceWebViewActivity.class,mbundle);
				
				  break;
			
				
			case 31://热点新闻
				startActivity(act,HotNewsActivity.class);
				break;
			case 33:
				startActivity(act,HappyShakeActivity.class);
				break;
			
			case 39:
				startActivity(act,MicroCommunityActivity_V1.class);
				break;
			case 40://客户服务
				startActivity(act,CustomerServiceActivity.class);
				break;
				 
			// Any code without a case is only logged as unexpected server data.
			default:
				Log.i("IntentUtil", "服务器数据异常！---" + type);
				break;
		}
		
		
	}
	
	

	
}
