package com.belvenix.shakeshake;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.d.ChannelItem;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import net.sourceforge.pinyin4j.PinyinHelper;

public class HometownChannelActivity extends SwipeBackActivity implements OnClickListener {

	Button backButton;
	TextView titleView;
	LinearLayout moreDemandLayout;
	LayoutInflater inflater;
	LinearLayout sortIndexLayout;
	ScrollView scrollView;
	List<ChannelItem> channelItems;
	int sortItemHeight;
	TextView showView;
	int[] colorImages = new int[] { R.drawable.mctitle_bg_green,
			R.drawable.mctitle_bg_blue, R.drawable.mctitle_bg_red,
			R.drawable.mctitle_bg_purple, R.drawable.mctitle_bg_yellow, };

	/**
	 * names, logos, channelNames, channelIds and programIds are parallel by city position. The
	 * inner arrays of the last three are parallel by channel position. Their lengths must match,
	 * or initChannelItem and the click tags index the wrong entry or go out of bounds.
	 */
	String[] names = new String[] { "西宁", "武汉", "石家庄", "阳泉", "烟台", "安阳",
			"南通", "济南", "邯郸", "鄂尔多斯", "南宁", "柳州", "绍兴", "澳门", "贵阳", "珠海", "泰州",
			"宁波", "兰州", "大丰", "台州", "太原", "荆州", "郑州", "襄阳", "南昌", "呼和浩特" };
	int[] logos = new int[] { R.drawable.hometown_logo1,
			R.drawable.hometown_logo2, R.drawable.hometown_logo3,
			R.drawable.hometown_logo4, R.drawable.hometown_logo5,
			R.drawable.hometown_logo7, R.drawable.hometown_logo9,
			R.drawable.hometown_logo10, R.drawable.hometown_logo11,
			R.drawable.hometown_logo12, R.drawable.hometown_logo13,
			R.drawable.hometown_logo14, R.drawable.hometown_logo15,
			R.drawable.hometown_logo16, R.drawable.hometown_logo17,
			R.drawable.hometown_logo19, R.drawable.hometown_logo20,
			R.drawable.hometown_logo21, R.drawable.hometown_logo22,
			R.drawable.hometown_logo24, R.drawable.hometown_logo25,
			R.drawable.hometown_logo26, R.drawable.hometown_logo27,
			R.drawable.hometown_logo28, R.drawable.hometown_logo30,
			R.drawable.hometown_logo31, R.drawable.hometown_logo33 };
	String[][] channelNames = new String[][] {
			{ "新闻频道", "生活频道", "夏都房车", "文化先锋" },
			{ "新闻频道", "科教频道", "文体频道", "少儿频道" },
			{ "新闻频道", "娱乐频道", "影视频道", "都市频道" },
			{ "综合频道", "科教频道", "睛彩阳泉", "新闻综合广播", "交通广播" }, { "烟台一台" },
			{ "新闻综合频道", "法制频道", "科教频道", "图文生活频道", "睛彩安阳" },
			{ "综合频道", "社教频道", "生活频道", "信息频道" },
			{ "新闻频道", "都市频道", "影视频道", "娱乐频道", "生活频道", "商务频道", "少儿频道",
					"新闻广播", "经济广播", "交通广播", "文艺广播", "music887", "故事广播" },
			{ "新闻综合频道", "科教频道", "公共频道", "新闻综合广播", "经济文艺广播", "交通广播",
					"100.3大眼睛" },
			{ "新闻综合频道", "经济服务频道", "城市生活频道", "蒙语频道" },
			{ "影视娱乐", "新闻综合", "公共频道", "都市生活", "老友LIVE", "新闻综合广播",
					"交通音乐广播", "经典1049", "成功895" },
			{ "新闻频道", "公共频道", "科教频道", "新闻广播FM102.9", "交通广播FM99.1",
					"乡村生活广播FM105.9" },
			{ "影视娱乐", "公共频道", "新闻综合", "新闻广播", "交通广播", "音乐广播" },
			{ "澳亚卫视" },
			{ "新闻综合频道", "经济生活频道", "法制频道", "都市频道" },
			{ "第一频道", "第二频道", "交通875", "先锋951", "FM915" },
			{ "新闻综合" }, { "新闻综合", "社会生活", "影视频道", "文化娱乐", "少儿频道" },
			{ "公共频道", "新闻频道", "生活经济", "综艺体育", "睛彩兰州" },
			{ "新闻综合频道", "生活综艺频道", "影视剧频道", "大丰广播" },
			{ "城市生活", "公共财富", "新闻综合", "影视文化" },
			{ "新闻频道", "百姓频道", "法制频道", "文体频道", "家庭消费频道", "影视频道", "新闻广播",
					"交通广播", "音乐广播", "私家车Radio" },
			{ "新闻频道", "社区频道", "垄上频道", "专题频道", "新闻低码", "社区低码", "垄上低码",
					"荆州之声", "汽车广播", "丽人音乐广播" },
			{ "综合标清", "商都标清", "文体标清", "法制标清", "时尚标清", "电视剧标清" },
			{ "综合频道", "经济频道", "文教频道", "襄阳精彩", "交通广播", "汽车广播", "新闻广播",
					"经济广播" },
			{ "新闻综合频道", "都市频道", "法制频道", "公共频道", "新闻广播", "交通广播",
					"大眼睛广播", "音乐故事广播", "专题频道" },
			{ "娱乐频道", "都市频道", "新闻频道", "公交电视" } };

	String[][] channelIds = new String[][] {
			{ "3osW2en", "Gm65w7e", "F9r7wN0", "FCpnj1F" },
			{ "jfDyuzx", "2YeHjQB", "19s0C9y", "vnLNskj" },
			{ "g4Id6wE", "iD4lsxI", "6dlwSc9", "Ci0f4s5" },
			{ "TxShwDD", "oWhK645", "5qhtxMu", "W5gt3Ji", "d0io35l" },
			{ "rL8910q" },
			{ "Cv924iS", "F0mzBj0", "Wnzfgfn", "1gKrseQ", "cRc5KU2" },
			{ "h1cvpVx", "18Vmk78", "SQ5Wj2s", "48zw6yd" },
			{ "VcoyNeb", "p0hcE91", "kdgtM0l", "xcisTAf", "thfDjK5", "3n6Hex0",
					"1Ki5v7w", "dGKvzy5", "9ww9YEk", "ZqQL6RP", "dkj7aGg",
					"iunfeHF", "LlpXk97" },
			{ "Qo26V57", "22v4o7Z", "qeIdy9T", "BkVNS5H", "H243qIm",
					"6sU1i90", "c9n31S3" },
			{ "sglW3hK", "4eg5Qql", "F7T5U0t", "ENUFr04" },
			{ "1r8OKpx", "hGhh54l", "U1kGA08", "2Ae4GEv", "Q928o7h", "zPp8L12",
					"l8eqjxC", "e9dvj05", "M0Hiqbb" },
			{ "mA0cbYv", "R0Sqiur", "2Lie8os", "u40edgq", "WoUHhl5", "bqJvu4x", },
			{ "24yG85b", "kSpsAae", "4IzgShp", "P4H97C6", "6DYNirS", "Gie7KwV" },
			{ "AJ9m0cd" },
			{ "f5QDCfV", "ud4Og9z", "o0KnE21", "t6twAhp" },
			{ "zZGtroL", "HtyU8ou", "rYMhasI", "vS0mYs4", "vLCht48" },
			{ "WQt6h1s" },
			{ "J4tN33f", "gTsqhV4", "3ZksQyS", "Qg929n9", "2yhc2Sy" },
			{ "Kd5aE9z", "1zUaunU", "4K7aUl9", "1Xq7fRy", "KcQSF33" },
			{ "mkVfpP1", "Kzb24hg", "ciHlNZY", "drzmZfm" },
			{ "n5YzUtt", "Hcj0hKp", "25qamuz", "w8Nk3zj" },
			{ "49VAfrw", "u8BmT6h", "phsry3e", "rk8Z088", "iancgyD", "J4EX72D",
					"p891Wyj", "z6NexHK", "oNF3yst", "17Pqip6" },
			{ "NuftnVd", "b4Inpb9", "wc3LTbp", "ox1Z3hH", "5l2i1m0", "umh7Q5a",
					"Ziyh409", "11G3V4y", "S9x4q5B", "bjbVNKt" },
			{ "wRv91rp", "sT3aqfa", "doavoSv", "6ao9btt", "Nc9tmNc", "D7oqD92" },
			{ "Uk0XFzO", "TaxuPXs", "409bSCX", "uWanG2g", "DkaRjIf", "Ewr4Byx",
					"CvBWUoh", "35nkvGm" },
			{ "EF2cTu3", "qcX8E7B", "cV2gp2d", "wuq7g6x", "iqd0719", "2Xs5yle",
					"mvla4hS", "147F5B4", "8A2oKat" },
			{ "YyhkrsR", "Q5aaUG1", "jv00PQK", "Yj537b8" } };
	/**
	 * The same category id is passed for every channel on this screen.
	 */
	String categoryId = "126";

	String[][] programIds = new String[][] {
			{ "230148", "230149", "230150", "230151" },
			{ "230152", "230153", "230154", "230155" },
			{ "230156", "230157", "230158", "230159" },
			{ "230160", "230161", "230162", "230163", "230164" },
			{ "230165" },
			{ "230167", "230168", "230169", "230170", "230171" },
			{ "230179", "230186", "230187", "230188" },
			{ "230189", "230190", "230191", "230192", "230193", "230194",
					"230195", "230196", "230197", "230198", "230199", "230200",
					"230201" },
			{ "230203", "230204", "230205", "230206", "230682", "230683",
					"230684" },
			{ "230685", "230686", "230687", "230688" },
			{ "230689", "230690", "230691", "230692", "230693", "230694",
					"230695", "231064", "231065" },
			{ "230696", "230697", "230698", "230699", "230700", "230701", },
			{ "230702", "230703", "230704", "230705", "230706", "230707" },
			{ "230708" },
			{ "230709", "230710", "230711", "230712" },
			{ "230761", "230762", "230766", "230767", "230768" },
			{ "230769" },
			{ "230770", "230771", "230772", "230773", "230774" },
			{ "230775", "230776", "230777", "230778", "230779" },
			{ "230787", "230788", "230789", "230790" },
			{ "230791", "230792", "230793", "230794" },
			{ "230795", "230796", "230797", "230798", "230799", "230800",
					"230801", "230802", "230803", "230804" },
			{ "230805", "230806", "230807", "230808", "230809", "230810",
					"230811", "230812", "230813", "230814" },
			{ "230815", "230816", "230817", "230818", "230819", "230820" },
			{ "230822", "230823", "230824", "230825", "230826", "230827",
					"230828", "230829" },
			{ "230830", "230831", "230832", "230833", "230834", "230835",
					"230836", "230837", "230838" },
			{ "230844", "230845", "230846", "230847" } };

	String[] letters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	/**
	 * One slot per entry of letters. -1 means no city starts with that letter, and
	 * onWindowFocusChanged skips it.
	 */
	int[] letterIndexes = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	boolean sortInitialized = false;

	OnClickListener itemClickListener = new HometownChannelClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hometownchannel);
		initView();
	}

	/**
	 * channelItems must exist before initChannelItem fills it. inflater and moreDemandLayout must
	 * be set before initArrayData builds rows from the sorted list.
	 */
	public void initView() {
		channelItems = new ArrayList<ChannelItem>();
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(Button.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_hometownchannel);
		moreDemandLayout = (LinearLayout) findViewById(R.id.ll_moredemand);
		inflater = LayoutInflater.from(this);
		initChannelItem();
		initArrayData();
		sortIndexLayout = (LinearLayout) findViewById(R.id.ll_sortindex);
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		showView = (TextView) findViewById(R.id.textview_show);
		showView.setVisibility(View.GONE);
	}

	/**
	 * Builds channelItems from the parallel arrays, grouped by the pinyin initial in A-Z order.
	 * Original order is kept within a letter, and a name whose initial is not A-Z is left out.
	 * Every name must be non-empty, or substring(0, 1) throws.
	 */
	public void initChannelItem() {
		List<ChannelItem> tempChannelItems = new ArrayList<ChannelItem>();
		for (int i = 0; i < names.length; i++) {
			ChannelItem m = new ChannelItem();
			m.name = names[i];
			m.logo = logos[i];
			m.channelNames = channelNames[i];
			m.channelIds = channelIds[i];
			m.programIds = programIds[i];
			m.pinyinInitial = getPinYinHeadChar(m.name).substring(0, 1);
			tempChannelItems.add(m);
		}

		for (int i = 0; i < letters.length; i++) {
			boolean firstOfLetter = true;
			for (int j = 0; j < tempChannelItems.size(); j++) {
				if (letters[i].equals(tempChannelItems.get(j).pinyinInitial)) {
					channelItems.add(tempChannelItems.get(j));
					if (firstOfLetter) {
						firstOfLetter = false;
						// letterIndexes holds positions in the sorted channelItems, not in names.
						letterIndexes[i] = channelItems.size() - 1;// 记录每个字母起始索引
						channelItems.get(channelItems.size() - 1).firstOfLetter = true;
					}
				}
			}
		}
	}

	/**
	 * For each city, adds a colored header and then rows of four cells. numOfRows is the index of
	 * the last row, and residueOfRows is the number of cells filled in that row, where 0 means
	 * full. Example: 13 channels gives rows 0-3 with one cell in the last row. 4 channels gives a
	 * single full row.
	 */
	public void initArrayData() {
		int length = channelItems.size();
		for (int i = 0; i < length; i++) {
			int channelLength = channelItems.get(i).channelNames.length;
			int numOfRows = (channelLength - 1) / 4;
			int residueOfRows = channelLength % 4;
			// Must stay before the row loop. With 0 channels, (0 - 1) / 4 truncates to 0 and 0 % 4
			// is 0, so one full row would read channelNames[0..3].
			if (channelLength == 0) {
				continue;
			}

			// 添加表类别
			int distance1 = AppUtils.dpToPx(this, 10.0F);
			int distance2 = distance1 / 2;
			LayoutParams textViewParams = new LayoutParams(18 * distance1,
					LayoutParams.MATCH_PARENT);
			textViewParams.setMargins(0, distance2 + distance1, 0, distance1);
			textViewParams.gravity = Gravity.CENTER;
			// Header colors cycle through the five backgrounds by sorted position.
			int index = i % 5;
			TextView textView = new TextView(this);
			textView.setText(channelItems.get(i).name);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textView.setTextColor(Color.parseColor("#FFFFFF"));
			textView.setBackgroundResource(colorImages[index]);
			textView.setPadding(0, distance2 / 2, 0, distance2 / 2);
			moreDemandLayout.addView(textView, textViewParams);
			// 存储每组的索引
			if (channelItems.get(i).firstOfLetter) {
				// Child index of the header in moreDemandLayout, set only on the first city of
				// each letter. onWindowFocusChanged uses it to find the scroll position.
				channelItems.get(i).groupIndex = moreDemandLayout
						.getChildCount() - 1;
			}

			for (int j = 0; j <= numOfRows; j++) {
				View oneDemand = inflater.inflate(
						R.layout.morehometowngrodviewitem, null);
				ImageView imageView1 = (ImageView) oneDemand
						.findViewById(R.id.imageViewDemand1);
				TextView textView1 = (TextView) oneDemand
						.findViewById(R.id.textViewDemand1);
				// The tag is "<position in channelItems>#<channel position>", for example "3#5"
				// for row 1, cell 2 of the fourth sorted city.
				imageView1.setTag(i + "#" + 4 * j);
				imageView1.setOnClickListener(itemClickListener);

				ImageView imageView2 = (ImageView) oneDemand
						.findViewById(R.id.imageViewDemand2);
				TextView textView2 = (TextView) oneDemand
						.findViewById(R.id.textViewDemand2);
				imageView2.setTag(i + "#" + (4 * j + 1));
				imageView2.setOnClickListener(itemClickListener);

				ImageView imageView3 = (ImageView) oneDemand
						.findViewById(R.id.imageViewDemand3);
				TextView textView3 = (TextView) oneDemand
						.findViewById(R.id.textViewDemand3);
				imageView3.setTag(i + "#" + (4 * j + 2));
				imageView3.setOnClickListener(itemClickListener);

				ImageView imageView4 = (ImageView) oneDemand
						.findViewById(R.id.imageViewDemand4);
				TextView textView4 = (TextView) oneDemand
						.findViewById(R.id.textViewDemand4);
				imageView4.setTag(i + "#" + (4 * j + 3));
				imageView4.setOnClickListener(itemClickListener);

				if (j == numOfRows) {
					if (residueOfRows == 3) {
						// INVISIBLE, not GONE, keeps the empty cells' width so the filled cells
						// line up with the full rows above. Android does not deliver touches to
						// invisible views, so the out-of-range tags cannot be clicked.
						imageView4.setVisibility(View.INVISIBLE);
						textView4.setVisibility(View.INVISIBLE);
						textView1.setText(channelItems.get(i).channelNames[4
								* j]);
						textView2.setText(channelItems.get(i).channelNames[4
								* j + 1]);
						textView3.setText(channelItems.get(i).channelNames[4
								* j + 2]);
						imageView1.setImageResource(channelItems.get(i).logo);
						imageView2.setImageResource(channelItems.get(i).logo);
						imageView3.setImageResource(channelItems.get(i).logo);
					} else if (residueOfRows == 2) {
						imageView4.setVisibility(View.INVISIBLE);
						imageView3.setVisibility(View.INVISIBLE);
						textView4.setVisibility(View.INVISIBLE);
						textView3.setVisibility(View.INVISIBLE);
						textView1.setText(channelItems.get(i).channelNames[4
								* j]);
						textView2.setText(channelItems.get(i).channelNames[4
								* j + 1]);
						imageView1.setImageResource(channelItems.get(i).logo);
						imageView2.setImageResource(channelItems.get(i).logo);
					} else if (residueOfRows == 1) {
						imageView4.setVisibility(View.INVISIBLE);
						imageView3.setVisibility(View.INVISIBLE);
						imageView2.setVisibility(View.INVISIBLE);
						textView4.setVisibility(View.INVISIBLE);
						textView3.setVisibility(View.INVISIBLE);
						textView2.setVisibility(View.INVISIBLE);
						textView1.setText(channelItems.get(i).channelNames[4
								* j]);
						imageView1.setImageResource(channelItems.get(i).logo);
					} else if (residueOfRows == 0) {
						textView1.setText(channelItems.get(i).channelNames[4
								* j]);
						textView2.setText(channelItems.get(i).channelNames[4
								* j + 1]);
						textView3.setText(channelItems.get(i).channelNames[4
								* j + 2]);
						textView4.setText(channelItems.get(i).channelNames[4
								* j + 3]);
						imageView1.setImageResource(channelItems.get(i).logo);
						imageView2.setImageResource(channelItems.get(i).logo);
						imageView3.setImageResource(channelItems.get(i).logo);
						imageView4.setImageResource(channelItems.get(i).logo);
					}

					ImageView middleLine = (ImageView) oneDemand
							.findViewById(R.id.imageView1);
					// The divider is shown only under the last row of each city.
					middleLine.setVisibility(View.VISIBLE);
				} else {
					textView1.setText(channelItems.get(i).channelNames[4 * j]);
					textView2
							.setText(channelItems.get(i).channelNames[4 * j + 1]);
					textView3
							.setText(channelItems.get(i).channelNames[4 * j + 2]);
					textView4
							.setText(channelItems.get(i).channelNames[4 * j + 3]);
					imageView1.setImageResource(channelItems.get(i).logo);
					imageView2.setImageResource(channelItems.get(i).logo);
					imageView3.setImageResource(channelItems.get(i).logo);
					imageView4.setImageResource(channelItems.get(i).logo);
				}
				moreDemandLayout.addView(oneDemand);
			}
		}
	}

	/**
	 * Takes the first letter of the first pinyin reading of each Chinese character and keeps other
	 * characters as they are, then upper-cases the result. Example: "宁波" gives "NB".
	 */
	public String getPinYinHeadChar(String str) {
		String convert = "";
		for (int j = 0; j < str.length(); j++) {
			char word = str.charAt(j);
			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
			if (pinyinArray != null) {
				convert += pinyinArray[0].charAt(0);
			} else {
				convert += word;
			}
		}
		return convert.toUpperCase();
	}

	/**
	 * Layout is measured by the time the window first gains focus. Before that,
	 * getMeasuredHeight() and getTop() return 0. The flag keeps the index from being added again
	 * on later focus changes.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!sortInitialized) {
			sortInitialized = true;
			// Example: a 520 px index column gives 20 px per letter. The weight-1 items below
			// split the height equally, so the two agree.
			sortItemHeight = sortIndexLayout.getMeasuredHeight()
					/ letters.length;
			LayoutParams itemParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			itemParams.weight = 1;
			for (int i = 0; i < letters.length; i++) {
				TextView textView = new TextView(this);
				textView.setLayoutParams(itemParams);
				textView.setGravity(Gravity.CENTER);
				textView.setText(letters[i]);
				sortIndexLayout.addView(textView);

				if (letterIndexes[i] != -1) {
					int groupIndex = channelItems.get(letterIndexes[i]).groupIndex;
					View group = moreDemandLayout.getChildAt(groupIndex);
					// getTop() is relative to moreDemandLayout, so it serves directly as the
					// scroll offset for that letter.
					channelItems.get(letterIndexes[i]).scrollTop = group
							.getTop();
				}
			}

			// Attached only after every scrollTop is filled.
			sortIndexLayout.setOnTouchListener(new HometownChannelTouchListener(
					this));
		}
	}

	/**
	 * Builds the signed token for one channel id (str). The token carries the time in whole
	 * seconds, the id, the app id and a 5-char check value v. Both MD5 results are indexed up to
	 * position 31, so md5Utf8 must return at least 32 characters.
	 */
	public String getLiveURL(String str) {
		String timestamp = Long.toString(System.currentTimeMillis() / 1000L);
		Log.e("HometownChannelActivity", "t == " + timestamp + "--a == YOUR_APP_ID--c == "+ str);
		String md5 = Md5Util.md5Utf8(new StringBuilder(String.valueOf(str))
				.append("YOUR_KEY_SALT").append("YOUR_APP_ID").toString());
		// The key is 18 chars taken from the first digest: C1 is chars 0-1 and C2 is chars 4-7. C3
		// is chars 12-14 reversed, C4 is chars 25-28, and C5 is chars 26-30 reversed, so C4 and C5
		// overlap. Changing any slice changes every token.
		String C1 = md5.substring(0, 2);
		String C2 = md5.substring(4, 8);
		String C3 = new StringBuilder(String.valueOf(md5.substring(14, 15)))
				.append(md5.substring(13, 14)).append(md5.substring(12, 13))
				.toString();
		String C4 = md5.substring(25, 29);
		String C5 = new StringBuilder(String.valueOf(md5.substring(30, 31)))
				.append(md5.substring(29, 30)).append(md5.substring(28, 29))
				.append(md5.substring(27, 28)).append(md5.substring(26, 27))
				.toString();

		String retStr = Md5Util.md5Utf8("YOUR_SIGN_SALT"
				+ timestamp
				+ new StringBuilder(String.valueOf(C1)).append(C2).append(C3)
						.append(C4).append(C5).toString());
		// v is made from chars 4, 16, 31, 17 and 8 of the second digest, in that order.
		String V1 = retStr.substring(4, 5);
		String V2 = retStr.substring(16, 17);
		String V3 = retStr.substring(31, 32);
		String V4 = retStr.substring(17, 18);
		String V5 = retStr.substring(8, 9);
		String token = "t="
				+ timestamp
				+ "&c="
				+ str
				+ "&a=YOUR_APP_ID"
				+ "&v="
				+ new StringBuilder(String.valueOf(V1)).append(V2).append(V3)
						.append(V4).append(V5).toString();

		// Base64.DEFAULT ends the output with a line break. '=' padding becomes '|'. Both are
		// percent-encoded later by LiveUrlTask.
		token = Base64.encodeToString(token.getBytes(), Base64.DEFAULT).replace(
				"=", "|");

		// hasNumber[d-1] records whether digit d (1-9) appears anywhere in the encoded token.
		boolean[] hasNumber = new boolean[9];
		for (int k = 0; k < hasNumber.length; k++) {
			hasNumber[k] = false;
		}

		for (int k = 0; k < token.length(); k++) {
			String nowChar = token.substring(k, k + 1);
			if (AppUtils.isDigitOneToNine(nowChar)) {
				int val = Integer.valueOf(nowChar).intValue() - 1;
				hasNumber[val] = true;
			}
		}

		// For each digit d present, the character at position d-1 is rotated forward in the
		// 52-letter alphabet if it is a letter. The shift is d when d is odd and d*d when d is
		// even. Example: d = 4 and token[3] = 'c' (index 2) gives 2 + 16 = 18, which is 's'.
		// Letters only ever become letters, so the digit set found above stays valid while the
		// loop rewrites the token.
		for (int k = 0; k < hasNumber.length; k++) {
			if (hasNumber[k]) {
				String nowChar = token.substring(k, k + 1);
				if (AppUtils.isAlphabetic(nowChar)) {
					int index = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
							.indexOf(nowChar);
					char newChar = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
							.charAt((((k + 1) % 2 == 0 ? (k + 1) * (k + 1)
									: (k + 1))
									+ index)
									% "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
											.length());
					StringBuffer sb = new StringBuffer(token);
					sb.setCharAt(k, newChar);
					token = sb.toString();
				}
			}
		}

		Log.e("HometownChannelActivity", "str4 ========" + token);
		return token;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonleft) {
			finish();
			// Called right after finish() so this exit uses the slide animation.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}

	/**
	 * params are [0] token, [1] channel name, [2] channel group and [3] stream type, all Strings.
	 */
	class LiveUrlTask extends AsyncTask<Object, Void, Void> {

		String channelName;
		String channelGroup;
		String streamType;
		Dialog progressDialog = null;
		String playUrl = null;

		@Override
		protected Void doInBackground(Object... params) {
			try {
				streamType = (String) params[3];
				channelGroup = (String) params[2];
				channelName = (String) params[1];
				// The token contains '+', '/', '|' and a line break, so it must be URL-encoded.
				final String urlStr = "http://player.video.example/live.php?token="
						+ URLEncoder.encode((String) params[0], "UTF-8");

				playUrl = ApiHttpUtil.postWithRetry(urlStr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = LoadingDialogs.createLoadingDialog(HometownChannelActivity.this);
			progressDialog.show();
		}

		/**
		 * Runs on the UI thread. The server answer "0" is shown as a failure. A null or empty
		 * playUrl, including after an encoding exception, only closes the dialog.
		 */
		protected void showResult(Void result) {
			if (progressDialog != null)
				progressDialog.dismiss();
			if ("0".equals(playUrl)) {
				AppUtils.showToast(HometownChannelActivity.this, "服务器数据获取失败！");
			} else if (playUrl != null && !"".equals(playUrl)) {
				Log.e("HometownChannelActivity", "returnString替换前 = " + playUrl);
				// The host is rewritten before playback.
				playUrl = playUrl.replace("tsl1.hls.video.example",
						"yao.hls.video.example");
				Log.e("HometownChannelActivity", "returnString替换后 = " + playUrl);
				AppUtils.playVideoWithTypeInfo(HometownChannelActivity.this,
						playUrl, channelName, channelGroup, categoryId,
						streamType);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.releaseToast();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each statistics onResume is paired with the onPause below.
		StatService.onResume(this);
		com.tencent.stat.StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
	}
}
