package ui.animation;

import android.animation.Animator;
import android.view.View;

/**
 * 动画工厂类，负责创建指定View的动画集合
 *
 */
public interface AnimatorFactory {

    /**
     * 获取指定View的动画集合
     *
     * @param contentView View
     * @return Animators
     */
    Animator[] createAnimators(View contentView);
}
