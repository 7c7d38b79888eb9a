/*
 * Serializable image record; isSelected starts false, so a new item is unselected until code sets
 * it.
 */
package com.belvenix.response;

import java.io.Serializable;

/**
 * 图片对象
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String imageId; // 图片的ID
	public String thumbnailPath; // 图片缩略图的路径
	public String imagePath; // 图片的路径
	public boolean isSelected = false; // 是否选中的标记
}
