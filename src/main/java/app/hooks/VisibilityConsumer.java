package app.hooks;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.function.BiConsumer;

// VisibilityConsumer是BiConsumer的实现
public final class VisibilityConsumer implements BiConsumer {
    public final LinearLayout layout;

    public VisibilityConsumer(LinearLayout layoutContainer) {
        layout = layoutContainer;
    }
    // BiConsumer重写accept()来完成对一个对象的操作
    // 此处按id设置父布局中控件的可见性
    @Override
    public final void accept(Object key, Object value) {
        final Integer id = (Integer) key;
        final Integer visibility = (Integer) value;
        final View target = ((RelativeLayout) layout.getParent()).findViewById(id);
        if (target == null) return;
        target.setVisibility(visibility);
    }
}
