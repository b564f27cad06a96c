/*
 * Converts a dimension resource to whole pixels using the context from AppContext.getContext().
 */
package com.evmeto.lib.utils;

/**
 * 尺寸获取工具类
 */

public class DimenUtils {


	public static int getDimenPixelSize(int dimenResId) {
		return AppContext.getContext().getResources().getDimensionPixelSize(dimenResId);
	}

}
