/*
 * Subclass that adds nothing to AvatarSourceDialogListener and only passes the
 * EditMyDataActivity_V1 through.
 */
package com.belvenix.shakeshake;

class GridItemClickListener extends AvatarSourceDialogListener {

	GridItemClickListener(EditMyDataActivity_V1 activity) {
		super(activity);
	}
}
