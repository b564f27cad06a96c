/*
 * Computes the width and height a video view should take inside a surfaceWidth by surfaceHeight
 * area for scaleType 0 to 8. The fit and fill modes use the video's aspect ratio, while other
 * modes use fixed 16:9 or 4:3 shapes. A video with a non-positive dimension gets the surface size
 * unchanged, and an unknown scaleType gets 0 by 0. Float results are truncated to int.
 */
package com.evmeto.sdk.player;

public class VideoScaleUtil {
    public static VideoSize fitVideoSize(int surfaceWidth, int surfaceHeight,
                                         int videoWidth, int videoHeight, int scaleType) {
        if (videoWidth > 0 && videoHeight > 0) {
            int realSurfaceWidth;
            int realSurfaceHeight;
            final float videoRatio = (float) videoWidth / videoHeight;
            // Float division: a surfaceHeight of 0 gives Infinity, or NaN when the width is 0 too,
            // instead of throwing.
            float surfaceRatio = (float) surfaceWidth / surfaceHeight;
            switch (scaleType) {
                // Landscape video fits inside, so 1920x1080 in a 1080x1920 surface gives 1080x607.
                // Portrait video always takes the full height, so its width can exceed
                // surfaceWidth.
                case 0:
                    // 如果视频比例是横屏比例
                    if (videoRatio > 1) {
                        if (surfaceRatio >= videoRatio) {
                            // 如果屏幕比例大于视频比例，以高作为缩放因子进行缩放计算
                            realSurfaceWidth = (int) (surfaceHeight * videoRatio);
                            realSurfaceHeight = surfaceHeight;
                        } else {
                            // 如果屏幕比例小于视频比例
                            // 以屏幕宽度为进行缩放
                            realSurfaceHeight = (int) (surfaceWidth / videoRatio);
                            realSurfaceWidth = surfaceWidth;
                        }
                    } else {
                        // 以屏幕高度为基准进行缩放
                        realSurfaceWidth = (int) (surfaceHeight * videoRatio);
                        realSurfaceHeight = surfaceHeight;
                    }
                    break;
                // Ignores the video ratio and forces 16:9 from the longer side: 1600x1000 gives
                // 1600x900. Java evaluates surfaceWidth*9 before /16; 9/16 alone would be 0 in int
                // arithmetic.
                case 1:
                    if (surfaceWidth > surfaceHeight) {
                        realSurfaceWidth = surfaceWidth;
                        realSurfaceHeight = surfaceWidth * 9 / 16;
                    } else {
                        realSurfaceWidth = surfaceHeight * 9 / 16;
                        realSurfaceHeight = surfaceHeight;
                    }
                    break;
                // Uses 4:3 from the longer side. A 1200-wide landscape surface gives a height of
                // 900.
                case 2:
                    if (surfaceWidth > surfaceHeight) {
                        realSurfaceWidth = surfaceWidth;
                        realSurfaceHeight = surfaceWidth * 3 / 4;
                    } else {
                        realSurfaceWidth = surfaceHeight * 3 / 4;
                        realSurfaceHeight = surfaceHeight;
                    }
                    break;
                case 3:
                    // 保持屏幕尺寸
                    realSurfaceWidth = surfaceWidth;
                    realSurfaceHeight = surfaceHeight;
                    break;
                // Fills the width only for landscape video in a surface at least as wide, letting
                // the height overflow: a 1600x900 video in 2000x1000 gives 2000x1125. Otherwise it
                // uses the full height.
                case 4:
                    if (videoRatio > 1 && surfaceRatio >= videoRatio) {
                        // 以屏幕宽度为进行缩放
                        realSurfaceHeight = (int) (surfaceWidth / videoRatio);
                        realSurfaceWidth = surfaceWidth;
                    } else {
                        // 以屏幕高度为基准进行缩放
                        realSurfaceWidth = (int) (surfaceHeight * videoRatio);
                        realSurfaceHeight = surfaceHeight;
                    }
                    break;
                // Uses the width whenever either condition holds, so any landscape video spans the
                // full surface width.
                case 5:
                    if (videoRatio > 1 || surfaceRatio >= videoRatio) {
                        // 以屏幕宽度为进行缩放
                        realSurfaceHeight = (int) (surfaceWidth / videoRatio);
                        realSurfaceWidth = surfaceWidth;
                    } else {
                        // 以屏幕高度为基准进行缩放
                        realSurfaceWidth = (int) (surfaceHeight * videoRatio);
                        realSurfaceHeight = surfaceHeight;
                    }
                    break;
                // Always full width; the height follows the video ratio and can be larger or
                // smaller than surfaceHeight.
                case 6:
                    // 以屏幕宽度为进行缩放
                    realSurfaceHeight = (int) (surfaceWidth / videoRatio);
                    realSurfaceWidth = surfaceWidth;
                    break;
                // Covers the whole surface and crops: a 1920x1080 video in a 1080x1920 surface
                // gives 3413x1920.
                case 7:
                    if (surfaceRatio >= videoRatio) {
                        // 以屏幕宽度为进行缩放
                        realSurfaceHeight = (int) (surfaceWidth / videoRatio);
                        realSurfaceWidth = surfaceWidth;
                    } else {
                        // 以屏幕高度为基准进行缩放
                        realSurfaceWidth = (int) (surfaceHeight * videoRatio);
                        realSurfaceHeight = surfaceHeight;
                    }
                    break;
                // Fits inside with bars, the opposite choice to case 7: the same 1920x1080 video
                // in 1080x1920 gives 1080x607.
                case 8:
                    if (surfaceRatio >= videoRatio) {
                        // 以屏幕高度为基准进行缩放
                        realSurfaceWidth = (int) (surfaceHeight * videoRatio);
                        realSurfaceHeight = surfaceHeight;
                    } else {
                        // 以屏幕宽度为进行缩放
                        realSurfaceHeight = (int) (surfaceWidth / videoRatio);
                        realSurfaceWidth = surfaceWidth;
                    }
                    break;
                default:
                    realSurfaceHeight = 0;
                    realSurfaceWidth = 0;
                    break;
            }
            return new VideoSize(realSurfaceWidth, realSurfaceHeight);
        } else {
            return new VideoSize(surfaceWidth, surfaceHeight);
        }
    }
}
