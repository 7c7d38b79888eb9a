/*
 * On each message whose what is 2, moves DirectFragment's carousel to the next activity title,
 * wrapping after the last one.
 */
package com.belvenix.myfragment;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler2 extends Handler{
			final DirectFragment fragment;
			AutoScrollHandler2(DirectFragment f){
				super();
				fragment = f;
			}

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 2
						&& fragment.activities != null
						&& !fragment.activities.isEmpty()) {
					// With 3 activities, index 2 wraps to 0, and any index at or past the last
					// also resets to 0.
					if (fragment.currentIndex >= fragment.activities.size() - 1) {
						fragment.currentIndex = 0;
					} else {
						fragment.currentIndex++;
					}
					// 更新轮播条的数据
					fragment.showActivityTitle(fragment.currentIndex);

				}
			}
		};
