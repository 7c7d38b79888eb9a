/*
 * Handles a tap on a friend-list button by reading the row position from the view's Integer tag
 * and handing it to a new ApplyFriendTask.
 */
package com.belvenix.shakeshake;

import android.view.View;

/**
 * 文件名: AddFriendsClickListener
 * 功    能: 添加好友按钮点击事件
 *
 */
class AddFriendsClickListener implements View.OnClickListener
{
    final AddFriends friends;

    AddFriendsClickListener(AddFriends friends)
    {
        this.friends = friends;
    }

    @Override
    public void onClick(View v)
    {
        int position = (Integer) v.getTag();

        friends.new ApplyFriendTask().execute(position);
    }

}
